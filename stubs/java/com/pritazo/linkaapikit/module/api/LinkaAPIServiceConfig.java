/*
 * Stand-in for the LINKA lock SDK's configuration (a device kit that is not served): it holds the
 * application context and the app's protocol, and answers the lock kit's questions from them.
 */
package com.pritazo.linkaapikit.module.api;

import android.content.Context;
import android.location.Location;
import android.provider.Settings;

import protocol.LockApiProtocol;

public final class LinkaAPIServiceConfig {

    private static Context applicationContext;
    private static LockApiProtocol protocol;

    private LinkaAPIServiceConfig() {
    }

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static void setAPIProtocol(LockApiProtocol apiProtocol) {
        protocol = apiProtocol;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getSecureAndroidId() {
        return Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The app's last fix, or null before the app has one or before a protocol is set. */
    public static Location getLastKnownLocation() {
        return protocol == null ? null : protocol.getLastKnownLocation();
    }
}
