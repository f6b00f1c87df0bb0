/*
 * Stand-in for Google Play services' LocationCallback (a host that cannot run here).
 */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
