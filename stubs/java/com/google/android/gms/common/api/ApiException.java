/*
 * Stand-in for Google Play services' ApiException (a host that cannot run here).
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(Status status) {
        super(status.statusMessage == null ? String.valueOf(status.statusCode) : status.statusCode + ": " + status.statusMessage);
        this.statusCode = status.statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
