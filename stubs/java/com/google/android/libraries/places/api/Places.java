/*
 * Stand-in for Google Places (Google Play services), a host service that cannot run here.
 * It keeps the key it is given; nothing here talks to Google.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }
}
