/* Stand-in for Braintree Drop-in (a billing host that cannot run here): the options of a launch. */
package com.braintreepayments.api;

public class DropInRequest {

    private int cardholderNameStatus;

    public void setCardholderNameStatus(int cardholderNameStatus) {
        this.cardholderNameStatus = cardholderNameStatus;
    }
}
