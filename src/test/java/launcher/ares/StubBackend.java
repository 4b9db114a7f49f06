package launcher.ares;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import launcher.ares.customlists.Constants;

/**
 * The host's part: starts the backend stand-in (stubs/backend/server.py) on a free local port
 * and points the app's base-URL settings at it.
 */
public class StubBackend {

    private static Process process;

    public static String start(Context ctx) {
        try {
            // The script's error output goes to the test's own stderr, so server failures show in
            // the test log.
            process = new ProcessBuilder("python3", "stubs/backend/server.py", "0")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            // Blocks until the server prints its first line; the whole line is taken as the port.
            String port = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            String base = "http://127.0.0.1:" + port.trim();
            // commit() stores both URLs synchronously, so an activity started right after this
            // call reads the new base.
            ctx.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE).edit()
                    .putString(Constants.BACKEND_URL, base)
                    .putString(Constants.CONTENT_URL, base)
                    .commit();
            return base;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void stop() {
        if (process != null) {
            process.destroy();
            try {
                // Waiting for the process to exit means the port is released before the next test
                // begins.
                process.waitFor();
            } catch (InterruptedException ignored) {
            }
            // Clearing the field makes a second stop() do nothing, which lets tearDown call it in
            // tests that never started the server.
            process = null;
        }
    }
}
