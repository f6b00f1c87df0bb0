/* Stand-in for the Auth0 SDK (a sign-in host that cannot run here): values kept in SharedPreferences. */
package com.auth0.android.authentication.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesStorage {

    private final SharedPreferences prefs;

    public SharedPreferencesStorage(Context context) {
        prefs = context.getSharedPreferences("auth0_credentials", Context.MODE_PRIVATE);
    }

    public void store(String name, String value) {
        prefs.edit().putString(name, value).apply();
    }

    public String retrieveString(String name) {
        return prefs.getString(name, null);
    }

    public void remove(String name) {
        prefs.edit().remove(name).apply();
    }
}
