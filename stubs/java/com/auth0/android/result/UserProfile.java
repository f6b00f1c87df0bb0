/* Stand-in for the Auth0 SDK (a sign-in host that cannot run here): the signed-in user. */
package com.auth0.android.result;

public class UserProfile {

    private final String id;

    public UserProfile(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
