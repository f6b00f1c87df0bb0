/* Stand-in for Braintree Drop-in (a billing host that cannot run here): the result listener. */
package com.braintreepayments.api;

public interface DropInListener {

    void onDropInSuccess(DropInResult dropInResult);

    void onDropInFailure(Exception error);
}
