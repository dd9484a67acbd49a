// Stand-in for Play services' task call builder: the remote call to run and what it needs.
package apicall;

import playservices.ApiFeature;
import remote.RemoteCallAdapter;

public final class TaskCallBuilder {
    public RemoteCallAdapter call;
    public ApiFeature[] features;
    public int methodKey;

    public static TaskCallBuilder create() {
        return new TaskCallBuilder();
    }

    public TaskCall build() {
        return new TaskCall(call, features, methodKey);
    }

    public static final class TaskCall {
        public final RemoteCallAdapter call;
        public final ApiFeature[] features;
        public final int methodKey;

        TaskCall(RemoteCallAdapter call, ApiFeature[] features, int methodKey) {
            this.call = call;
            this.features = features;
            this.methodKey = methodKey;
        }
    }
}
