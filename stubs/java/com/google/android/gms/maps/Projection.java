/*
 * Stand-in for Google Maps' Projection (Google Play services, a host that cannot run here): Web
 * Mercator with 256-pixel tiles, centred on the camera target.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final LatLng target;
    private final double scale;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.scale = 256 * Math.pow(2, zoom);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round((x(location) - x(target)) * scale + width / 2.0),
                (int) Math.round((y(location) - y(target)) * scale + height / 2.0));
    }

    private static double x(LatLng point) {
        return point.longitude / 360 + 0.5;
    }

    private static double y(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
