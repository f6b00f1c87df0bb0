/*
 * Part of the small working replacement of Fast Android Networking (not served): the error of a
 * request, with the HTTP code and body when the server answered.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(Throwable cause) {
        super(cause);
    }

    public ANError(int errorCode, String errorBody) {
        super("HTTP " + errorCode + ": " + errorBody);
    }
}
