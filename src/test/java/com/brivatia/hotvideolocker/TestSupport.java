/*
 * Gives the tests a keypad driver, a poll loop that keeps draining the main looper while
 * background threads finish, and a local backend process. The app's plain HTTP calls reach that
 * process through the JVM proxy properties. Backend is meant for try-with-resources, because those
 * properties are global to the JVM and must be cleared before the next test.
 */
package com.brivatia.hotvideolocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Helpers the tests share, and the backend stand-in started as the README starts it. */
final class TestSupport {
    /**
     * Indexed by digit value, so KEYS[7] is the button for 7.
     */
    static final int[] KEYS = {R.id.lout_num0, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4,
            R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8, R.id.lout_num9};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The host plays the click sound like a device does. */
    static void allowClickSound() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' maps '0' to index 0 and '9' to 9; any character that is not a digit
            // falls outside the array and throws.
            activity.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, as background work posts back to it. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of 50 ms, about 10 s. It returns quietly on timeout, so callers
        // assert the outcome afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The backend stand-in in its own JVM, reached through the http.proxyHost/Port setting. */
    static final class Backend implements AutoCloseable {
        final Process process;
        final File mailLog;

        Backend(String themesJson) throws Exception {
            File themes = File.createTempFile("themes", ".json");
            Files.writeString(themes.toPath(), themesJson);
            mailLog = File.createTempFile("mail", ".log");
            int port;
            // Port 0 lets the OS pick a free port; the socket is closed again so the child process
            // can bind it.
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            String java = System.getProperty("java.home") + "/bin/java";
            process = new ProcessBuilder(java, "stubs/backend/BackendStub.java", String.valueOf(port),
                    themes.getPath(), mailLog.getPath()).inheritIO().start();
            // Probes up to 300 times, 100 ms apart (about 30 s), until the child accepts a
            // connection; if the child never listens, the loop simply runs out.
            for (int i = 0; i < 300; i++) {
                try (Socket probe = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception notYet) {
                    Thread.sleep(100);
                }
            }
            // Set only after the probe loop, so HTTP requests the app makes go to this process as
            // a proxy.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }

        @Override
        public void close() {
            // Clears the proxy first so later tests make no requests through a dead port.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            process.destroy();
        }
    }
}
