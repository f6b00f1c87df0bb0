/*
 * Stand-in for Braintree Drop-in (a billing host that cannot run here): the options of a launch.
 * E and I are the names under which the app sets two boolean options; their use does not tell
 * which Drop-in options they are, and this stand-in shows no form that they would change, so it
 * only keeps the two flags.
 */
package com.braintreepayments.api;

public class DropInRequest {

    private int cardholderNameStatus;

    private boolean optionE;

    private boolean optionI;

    public void setCardholderNameStatus(int cardholderNameStatus) {
        this.cardholderNameStatus = cardholderNameStatus;
    }

    public void E(boolean enabled) {
        optionE = enabled;
    }

    public void I(boolean enabled) {
        optionI = enabled;
    }
}
