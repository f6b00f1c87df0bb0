/*
 * Stand-in for Google sign-in (Google Play services, a host that cannot run here). A run chooses
 * the account with setChosenAccount; with none chosen, sign-in answers "cancelled".
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_ID = "googleSignInAccount.id";
    static final String EXTRA_EMAIL = "googleSignInAccount.email";
    static final String EXTRA_DISPLAY_NAME = "googleSignInAccount.displayName";
    private static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount chosenAccount;

    private GoogleSignIn() {
    }

    /** Only a test or a run calls this: the account that the user picks on the sign-in screen. */
    public static void setChosenAccount(GoogleSignInAccount account) {
        chosenAccount = account;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_ID)) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_DISPLAY_NAME)));
    }
}
