/*
 * Stand-in for the Auth0 SDK's web login (a sign-in host that cannot run here). The login answers
 * with the identity that setIdentity gave, or fails when none is set. Both tokens it hands out read
 * auth0|<email>|<name>, which AuthenticationAPIClient and the backend replacement read back.
 */
package com.auth0.android.provider;

import android.content.Context;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.authentication.storage.CredentialsManager;
import com.auth0.android.authentication.storage.SharedPreferencesStorage;
import com.auth0.android.callback.Callback;
import com.auth0.android.result.Credentials;

import java.util.Date;

public final class WebAuthProvider {

    private static final long TOKEN_LIFETIME_MS = 24 * 60 * 60 * 1000L;

    private static String email;
    private static String name;

    private WebAuthProvider() {
    }

    /** Who signs in at the web login from now on; a null e-mail makes the login fail. */
    public static void setIdentity(String email, String name) {
        WebAuthProvider.email = email;
        WebAuthProvider.name = name;
    }

    public static Builder login(Auth0 account) {
        return new Builder();
    }

    public static LogoutBuilder logout(Auth0 account) {
        return new LogoutBuilder(account);
    }

    public static class Builder {

        public Builder withScheme(String scheme) {
            return this;
        }

        public Builder withScope(String scope) {
            return this;
        }

        public Builder withAudience(String audience) {
            return this;
        }

        public void start(Context context, Callback<Credentials, AuthenticationException> callback) {
            if (email == null || email.isEmpty()) {
                callback.onFailure(new AuthenticationException("authentication_canceled", "No one signed in."));
                return;
            }
            String token = "auth0|" + email + "|" + (name == null ? "" : name);
            callback.onSuccess(new Credentials(token, token, new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS)));
        }
    }

    public static class LogoutBuilder {

        private final Auth0 account;

        LogoutBuilder(Auth0 account) {
            this.account = account;
        }

        public LogoutBuilder withScheme(String scheme) {
            return this;
        }

        public void start(Context context, Callback<Void, AuthenticationException> callback) {
            new CredentialsManager(new AuthenticationAPIClient(account), new SharedPreferencesStorage(context))
                    .clearCredentials();
            callback.onSuccess(null);
        }
    }
}
