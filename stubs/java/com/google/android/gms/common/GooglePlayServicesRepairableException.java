/*
 * Stand-in for Google Play services' exception of the same name (a host that cannot run here).
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
