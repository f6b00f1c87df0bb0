/*
 * Stand-in for Google Play services' LocationResult (a host that cannot run here): one fix from
 * Android's LocationManager.
 */
package com.google.android.gms.location;

import android.location.Location;

public final class LocationResult {

    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
