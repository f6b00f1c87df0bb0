/*
 * Stand-in for Google Maps' BitmapDescriptor (Google Play services, a host that cannot run here):
 * the drawable resource of a marker icon.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
