/*
 * Stand-in for Google sign-in's client (Google Play services, a host that cannot run here). The
 * sign-in intent carries the account that the run chose (GoogleSignIn.setChosenAccount); the
 * result of the sign-in screen is that intent.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        GoogleSignInAccount account = GoogleSignIn.chosenAccount;
        if (account != null) {
            intent.putExtra(GoogleSignIn.EXTRA_ID, account.getId());
            intent.putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, account.getDisplayName());
            if (options.requestEmail) {
                intent.putExtra(GoogleSignIn.EXTRA_EMAIL, account.getEmail());
            }
        }
        return intent;
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
