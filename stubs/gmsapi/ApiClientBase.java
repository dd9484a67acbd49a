// Stand-in for Play services' API client: runs a task call when Play services is on the device,
// and fails the task when it is not.
package gmsapi;

import android.app.Activity;
import android.content.Context;

import apicall.TaskCallBuilder;
import playservices.PlayServicesAvailability;
import playservices.PlayServicesVersion;
import tasks.PendingTask;

public class ApiClientBase {
    public final Context context;
    public final Object api;

    public ApiClientBase(Context context, Activity activity, Object api, NoApiOptions options, ApiSettings settings) {
        this.context = context;
        this.api = api;
    }

    public PendingTask runTask(int type, TaskCallBuilder.TaskCall call) {
        PendingTask task = new PendingTask();
        int status = PlayServicesAvailability.INSTANCE.isAvailable(context, PlayServicesVersion.CODE);
        if (status == 0) {
            call.call.run(task);
        } else {
            task.fail(new Exception(api + " unavailable: status " + status + ", call " + call.methodKey));
        }
        return task;
    }
}
