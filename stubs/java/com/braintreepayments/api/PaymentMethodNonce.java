/* Stand-in for Braintree (a billing host that cannot run here): the nonce of a payment method. */
package com.braintreepayments.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Keeps and parcels only the nonce string; Braintree's nonce also carries an isDefault flag.
 */
public class PaymentMethodNonce implements Parcelable {

    public static final Creator<PaymentMethodNonce> CREATOR = new Creator<PaymentMethodNonce>() {
        @Override
        public PaymentMethodNonce createFromParcel(Parcel in) {
            return new PaymentMethodNonce(in.readString());
        }

        @Override
        public PaymentMethodNonce[] newArray(int size) {
            return new PaymentMethodNonce[size];
        }
    };

    private final String nonce;

    PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getString() {
        return nonce;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nonce);
    }
}
