/* Stand-in for the Auth0 SDK (a sign-in host that cannot run here): keeps the credentials in a storage. */
package com.auth0.android.authentication.storage;

import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.result.Credentials;

/**
 * Unlike the Auth0 SDK's manager, which also counts a stored refresh token as valid, this stub
 * ignores the API client and accepts only an unexpired access token.
 */
public class CredentialsManager {

    private static final String ACCESS_TOKEN = "access_token";
    private static final String ID_TOKEN = "id_token";
    private static final String EXPIRES_AT = "expires_at";

    private final SharedPreferencesStorage storage;

    public CredentialsManager(AuthenticationAPIClient apiClient, SharedPreferencesStorage storage) {
        this.storage = storage;
    }

    public void saveCredentials(Credentials credentials) {
        storage.store(ACCESS_TOKEN, credentials.getAccessToken());
        storage.store(ID_TOKEN, credentials.getIdToken());
        storage.store(EXPIRES_AT, String.valueOf(credentials.getExpiresAt().getTime()));
    }

    public boolean hasValidCredentials() {
        String expiresAt = storage.retrieveString(EXPIRES_AT);
        return storage.retrieveString(ACCESS_TOKEN) != null && expiresAt != null
                && Long.parseLong(expiresAt) > System.currentTimeMillis();
    }

    public void clearCredentials() {
        storage.remove(ACCESS_TOKEN);
        storage.remove(ID_TOKEN);
        storage.remove(EXPIRES_AT);
    }
}
