/* Stand-in for the Auth0 SDK (a sign-in host that cannot run here): the tokens of a sign-in. */
package com.auth0.android.result;

import java.util.Date;

public class Credentials {

    private final String idToken;
    private final String accessToken;
    private final Date expiresAt;

    public Credentials(String idToken, String accessToken, Date expiresAt) {
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }
}
