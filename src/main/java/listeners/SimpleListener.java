package listeners;

import android.util.Log;

import java.util.function.Consumer;

/**
 * Logs what comes back. Mode 20 takes the server's answer to a sent location, mode 21 the failure
 * of the SMS retriever task.
 */
public final class SimpleListener implements ResponseListener, Consumer<Exception> {
    public SimpleListener(int mode) {
    }

    @Override
    public void onResponse(Object response) {
        Log.d("SERVICE", "Location sent: " + response);
    }

    @Override
    public void accept(Exception e) {
        Log.e("BB", "SMS Retriever could not start: " + e.getMessage());
    }
}
