// Stand-in for the AndroidX compat helpers that the app's build folded into this class:
// e checks a permission of this process, M asks the user for permissions.
package android.support.v4.media.session;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public final class b_2 {
    public static int e(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void M(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
