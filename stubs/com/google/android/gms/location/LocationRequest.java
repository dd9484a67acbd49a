// Stand-in for Play services' LocationRequest, under the member names the app's build uses:
// e(interval ms), z fastest interval ms, x priority, f(smallest displacement m).
package com.google.android.gms.location;

public final class LocationRequest {
    public long interval = 3600000L;
    public long z = 600000L;
    public int x = 102;
    public float smallestDisplacement;

    public LocationRequest e(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationRequest f(float meters) {
        smallestDisplacement = meters;
        return this;
    }
}
