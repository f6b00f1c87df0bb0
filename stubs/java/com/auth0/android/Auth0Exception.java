/* Stand-in for the Auth0 SDK (a sign-in host that cannot run here): its base exception. */
package com.auth0.android;

public class Auth0Exception extends RuntimeException {

    public Auth0Exception(String message) {
        super(message);
    }
}
