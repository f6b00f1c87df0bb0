/*
 * Stand-in for the Auth0 SDK's base exception of the same name (a sign-in service that cannot run here).
 */
package com.auth0.android;

public class Auth0Exception extends RuntimeException {

    public Auth0Exception(String message) {
        super(message);
    }

    public Auth0Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
