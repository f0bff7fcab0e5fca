// Stand-in for the app's backend (http://backend.example/...), which can't be had here. It
// answers the theme list GET with the JSON file given at start, and takes the forgot-passcode
// POST (form fields email, password): it records the mail it would send, to whom and what, in
// the mail log, and answers 200. The app reaches it as an HTTP proxy: start the app's JVM with
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
//
// Run: java stubs/backend/BackendStub.java <port> <themes.json> <mail.log>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public class BackendStub {
    static final String THEMES = "/theme/app_theme.json";
    static final String SEND_EMAIL = "/email/index.php/email/send_email";

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path themes = Path.of(args[1]);
        Path mailLog = Path.of(args[2]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.equals(THEMES)) {
                answer(exchange, 200, Files.readAllBytes(themes));
            } else if (method.equals("POST") && path.equals(SEND_EMAIL)) {
                Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String mail = "to=" + form.get("email") + " subject=Your passcode body=Your passcode is " + form.get("password") + "\n";
                Files.writeString(mailLog, mail, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                System.out.print("mail " + mail);
                answer(exchange, 200, "{\"status\":\"sent\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                answer(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("backend stand-in on 127.0.0.1:" + port);
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
