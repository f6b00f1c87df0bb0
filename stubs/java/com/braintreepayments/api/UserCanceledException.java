/* Stand-in for Braintree (a billing host that cannot run here): the payment flow was cancelled. */
package com.braintreepayments.api;

public class UserCanceledException extends Exception {

    UserCanceledException(String message) {
        super(message);
    }
}
