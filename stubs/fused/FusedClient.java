// Stand-in for Play services' fused location client: hands each request on to the platform
// LocationManager, with the request's interval and smallest displacement.
package fused;

import android.app.Activity;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import gmsapi.ApiClientBase;
import gmsapi.ApiSettings;
import gmsapi.NoApiOptions;

public class FusedClient extends ApiClientBase {
    public static final Object api = "LocationServices.API";

    public FusedClient(Context context, Activity activity, Object api, NoApiOptions options, ApiSettings settings) {
        super(context, activity, api, options, settings);
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLocationUpdates(LocationRequest request, LocationListener callback, Looper looper) {
        // Only high accuracy (100) needs GPS; the other priorities make do with the network.
        String provider = request.priority == 100 ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        manager().requestLocationUpdates(provider, request.interval, request.smallestDisplacement, callback, looper);
    }

    public void removeLocationUpdates(LocationListener callback) {
        manager().removeUpdates(callback);
    }
}
