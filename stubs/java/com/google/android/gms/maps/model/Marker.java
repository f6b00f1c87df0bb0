/*
 * Stand-in for a Google Maps marker (Google Play services, a host that cannot run here).
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Only a marker with a title or snippet opens an info window, and none is given one here. */
    public boolean isInfoWindowShown() {
        return false;
    }
}
