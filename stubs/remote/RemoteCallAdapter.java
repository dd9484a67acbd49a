// Stand-in for the remote call into Play services. Mode 9 starts the SMS retriever, which then
// waits for the SMS_RETRIEVED broadcast that the device (here a test or the example) sends.
package remote;

import gmsapi.ApiClientBase;
import tasks.PendingTask;

public final class RemoteCallAdapter {
    public final ApiClientBase client;
    public final int mode;

    public RemoteCallAdapter(ApiClientBase client, int mode) {
        this.client = client;
        this.mode = mode;
    }

    public void run(PendingTask task) {
        if (mode == 9) {
            task.succeed(null);
        } else {
            task.fail(new UnsupportedOperationException("remote call " + mode));
        }
    }
}
