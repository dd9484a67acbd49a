// Stand-in for Play services' Task: completes once, with a result or an exception, and runs each
// listener on its executor, at once when added after completion.
package tasks;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Unlike Play services' Task, has no cancelled state, so a listener sees only success or failure.
 */
public final class PendingTask {
    private final ArrayList<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public PendingTask onSuccess(Executor executor, Consumer listener) {
        return listen(() -> executor.execute(() -> {
            if (exception == null) listener.accept(result);
        }));
    }

    public PendingTask onFailure(Executor executor, Consumer<Exception> listener) {
        return listen(() -> executor.execute(() -> {
            if (exception != null) listener.accept(exception);
        }));
    }

    public void succeed(Object value) {
        complete(value, null);
    }

    public void fail(Exception e) {
        complete(null, e);
    }

    private synchronized PendingTask listen(Runnable notify) {
        if (complete) notify.run();
        else waiting.add(notify);
        return this;
    }

    private synchronized void complete(Object value, Exception e) {
        if (complete) throw new IllegalStateException("Task is already complete");
        complete = true;
        result = value;
        exception = e;
        waiting.forEach(Runnable::run);
        waiting.clear();
    }
}
