/*
 * The app's push work: one background executor, the push token, and form posts to the current
 * site at Sites.url("/app/push").
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PushApi {
    /**
     * One thread runs every submitted task and post in order, so a post queued after another waits
     * for it to finish.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * volatile so that a token written by saveToken is seen at once by other threads.
     */
    public static volatile String token;

    public static void submit(final Context context, final ContextTask task) {
        executor.execute(() -> task.run(context));
    }

    public static void saveToken(final String token) {
        PushApi.token = token;
        // The token is kept before the post is queued, so token holds it while the post waits and
        // even if the post fails.
        executor.execute(() -> post("token", token));
    }

    /**
     * Posts name/value pairs as a form; a failure is logged and dropped.
     */
    public static void post(final String... fields) {
        final StringBuilder form = new StringBuilder();
        // fields must come in name/value pairs, and only the values are URL-encoded; for token and
        // abc the body is token=abc.
        for (int index = 0; index < fields.length; index += 2) {
            form.append(index == 0 ? "" : "&").append(fields[index]).append('=').append(URLEncoder.encode(fields[index + 1], StandardCharsets.UTF_8));
        }
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(Sites.url("/app/push")).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(8000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Reading the response code waits for the server's reply; the code itself is not used.
            connection.getResponseCode();
            connection.disconnect();
        } catch (final IOException ex) {
            Log.w("PushApi", "post failed: " + ex);
        }
    }
}
