/* Stand-in for the Auth0 SDK (a sign-in host that cannot run here): a failed sign-in or request. */
package com.auth0.android.authentication;

import com.auth0.android.Auth0Exception;

public class AuthenticationException extends Auth0Exception {

    private final String description;

    public AuthenticationException(String code, String description) {
        super(code);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
