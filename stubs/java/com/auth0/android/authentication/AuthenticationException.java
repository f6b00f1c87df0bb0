/*
 * Stand-in for the Auth0 SDK's exception of the same name: a failed authentication request.
 */
package com.auth0.android.authentication;

import com.auth0.android.Auth0Exception;

public class AuthenticationException extends Auth0Exception {

    public AuthenticationException(String message) {
        super(message);
    }

    public AuthenticationException(String message, Auth0Exception exception) {
        super(message, exception);
    }
}
