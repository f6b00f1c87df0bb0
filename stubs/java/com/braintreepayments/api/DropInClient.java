/*
 * Stand-in for Braintree Drop-in (a billing host that cannot run here). A launch answers cancelled,
 * unless a test has first given a nonce with setTestNonce; that nonce is then the result, once.
 */
package com.braintreepayments.api;

import androidx.fragment.app.FragmentActivity;

public class DropInClient {

    private static String testNonce;

    private DropInListener listener;

    public DropInClient(FragmentActivity activity, String authorization) {
    }

    /** For tests only: the nonce that the next launch answers with. */
    public static void setTestNonce(String nonce) {
        testNonce = nonce;
    }

    public void setListener(DropInListener listener) {
        this.listener = listener;
    }

    public void launchDropIn(DropInRequest request) {
        String nonce = testNonce;
        testNonce = null;
        if (listener == null) {
            return;
        }
        if (nonce == null) {
            listener.onDropInFailure(new UserCanceledException("The Drop-in was cancelled."));
        } else {
            listener.onDropInSuccess(new DropInResult(new PaymentMethodNonce(nonce)));
        }
    }
}
