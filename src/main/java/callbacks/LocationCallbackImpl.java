package callbacks;

import tr.com.telmenia.ulakbelmobil.LocationService;
import tracking.GpsListener;

/**
 * The fused client's location callback: like the GPS listener, each location goes to sendLocation.
 */
public final class LocationCallbackImpl extends GpsListener {
    /** The caller's mode is a build flag; the callback keeps none of it. */
    public LocationCallbackImpl(LocationService service, int mode) {
        super(service);
    }
}
