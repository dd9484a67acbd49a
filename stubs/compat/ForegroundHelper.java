// Stand-in for AndroidX's ServiceCompat.startForeground: a location-type foreground service.
package compat;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundHelper {
    /**
     * Fixed location type; ServiceCompat takes the type as argument.
     */
    public static void startForegroundApi34(Service service, int id, Notification notification) {
        service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    public static void startForegroundApi29(Service service, int id, Notification notification) {
        startForegroundApi34(service, id, notification);
    }
}
