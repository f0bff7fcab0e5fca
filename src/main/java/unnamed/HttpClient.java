package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs each request on its own thread through HttpURLConnection and calls its ResponseHandler on
 * the main thread.
 */
public class HttpClient {
    private int timeout = 10000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void get(String url, RequestParams params, ResponseHandler handler) {
        String query = params.toString();
        request("GET", query.isEmpty() ? url : url + "?" + query, null, handler);
    }

    /** Posts the params as a form. */
    public void post(String url, RequestParams params, ResponseHandler handler) {
        request("POST", url, params.toString(), handler);
    }

    private void request(final String method, final String url, final String form, final ResponseHandler handler) {
        handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                HttpHeader[] headers = new HttpHeader[0];
                byte[] body = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    connection.setRequestMethod(method);
                    if (form != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                    }
                    status = connection.getResponseCode();
                    headers = readHeaders(connection);
                    body = readBody(status < 400 ? connection.getInputStream() : connection.getErrorStream());
                    connection.disconnect();
                    if (status < 300) {
                        deliver(handler, status, headers, body, null);
                    } else {
                        deliver(handler, status, headers, body, new IOException("HTTP " + status));
                    }
                } catch (IOException e) {
                    deliver(handler, status, headers, body, e);
                }
            }
        }).start();
    }

    private void deliver(final ResponseHandler handler, final int status, final HttpHeader[] headers,
                         final byte[] body, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    handler.onSuccess(status, headers, body);
                } else {
                    handler.onFailure(status, headers, body, error);
                }
                handler.onFinish();
            }
        });
    }

    private static HttpHeader[] readHeaders(HttpURLConnection connection) {
        List<HttpHeader> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() == null) continue;
            for (String value : field.getValue()) {
                headers.add(new HttpHeader(field.getKey(), value));
            }
        }
        return headers.toArray(new HttpHeader[0]);
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }
}
