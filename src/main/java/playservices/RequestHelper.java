package playservices;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import listeners.ResponseListener;
import tr.com.telmenia.ulakbelmobil.Application;

/**
 * Sends requests to the session's url with its token, off the main thread, and hands each answer
 * to its listener on the main thread.
 */
public final class RequestHelper {
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool();

    /** The caller's mode is a build flag; the helper keeps none of it. */
    public RequestHelper(int mode) {
    }

    /** method: 0 GET, 1 POST, 2 PUT, 3 DELETE; path is relative to the session url. */
    public void send(int method, String path, JSONObject body, ResponseListener listener) {
        String url = Application.session.url + path;
        String token = Application.session.token;
        NETWORK.execute(() -> {
            try {
                Object answer = request(METHODS[method], url, token, body);
                new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(answer));
            } catch (IOException | JSONException e) {
                Log.e("RequestHelper", METHODS[method] + " " + url + " failed", e);
            }
        });
    }

    private static Object request(String method, String url, String token, JSONObject body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // An error status still carries the server's JSON, which the listeners read.
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.trim().isEmpty() ? null : new JSONTokener(text).nextValue();
        } finally {
            connection.disconnect();
        }
    }
}
