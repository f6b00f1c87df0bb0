/*
 * Stand-in for Google Maps' BitmapDescriptorFactory (Google Play services, a host that cannot run
 * here).
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
