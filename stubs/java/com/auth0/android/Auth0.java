/* Stand-in for the Auth0 SDK (a sign-in host that cannot run here): the account of a tenant. */
package com.auth0.android;

public class Auth0 {

    public Auth0(String clientId, String domain) {
    }
}
