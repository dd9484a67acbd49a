// Stand-in for Play services' availability check: 0 when com.google.android.gms is installed at
// the given version or newer, 1 when it is missing, 2 when it is older.
package playservices;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PlayServicesAvailability {
    public static final PlayServicesAvailability INSTANCE = new PlayServicesAvailability();

    public int isAvailable(Context context, int version) {
        try {
            long installed = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).getLongVersionCode();
            return installed >= version ? 0 : 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
