/* Stand-in for Braintree Drop-in (a billing host that cannot run here): the outcome of a launch. */
package com.braintreepayments.api;

public class DropInResult {

    private final PaymentMethodNonce paymentMethodNonce;

    DropInResult(PaymentMethodNonce paymentMethodNonce) {
        this.paymentMethodNonce = paymentMethodNonce;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    /** No fraud-data collector runs here, so there is no device data. */
    public String getDeviceData() {
        return "";
    }
}
