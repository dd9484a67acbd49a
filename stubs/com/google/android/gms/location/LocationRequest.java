// Stand-in for Play services' LocationRequest: intervals in ms, the priority, a distance in m.
package com.google.android.gms.location;

public final class LocationRequest {
    public long interval = 3600000L;
    public long fastestInterval = 600000L;
    public int priority = 102;
    public float smallestDisplacement;

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }
}
