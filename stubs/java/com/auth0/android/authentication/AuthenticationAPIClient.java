/*
 * Stand-in for the Auth0 SDK (a sign-in host that cannot run here): the user info is read back from
 * an access token of the form auth0|<email>|<name> that the stand-in web login hands out.
 */
package com.auth0.android.authentication;

import com.auth0.android.Auth0;
import com.auth0.android.request.Request;
import com.auth0.android.result.UserProfile;

public class AuthenticationAPIClient {

    public AuthenticationAPIClient(Auth0 account) {
    }

    public Request<UserProfile, AuthenticationException> userInfo(String accessToken) {
        return callback -> {
            String[] parts = accessToken == null ? new String[0] : accessToken.split("\\|", 3);
            if (parts.length == 3 && parts[0].equals("auth0") && !parts[1].isEmpty()) {
                callback.onSuccess(new UserProfile("email|" + parts[1]));
            } else {
                callback.onFailure(new AuthenticationException("invalid_token", "The access token is not valid."));
            }
        };
    }
}
