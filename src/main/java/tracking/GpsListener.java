/*
 * Passes only the latitude and longitude of each location to LocationService.sendLocation;
 * altitude, accuracy and time are dropped. LocationCallbackImpl reuses it for the fused client.
 */
package tracking;

import android.location.Location;
import android.location.LocationListener;

import tr.com.telmenia.ulakbelmobil.LocationService;

/**
 * Sends each location update to the service's sendLocation.
 */
public class GpsListener implements LocationListener {
    public final LocationService service;

    public GpsListener(LocationService service) {
        this.service = service;
    }

    @Override
    public void onLocationChanged(Location location) {
        service.sendLocation(location.getLatitude(), location.getLongitude());
    }
}
