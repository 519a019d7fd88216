// Stand-in for the PayPal Android SDK's ProofOfPayment (stubs/, not the real library): the id and
// state of an approved payment.
package com.paypal.android.sdk.payments;

public final class ProofOfPayment {

    private final String paymentId;
    private final String state;

    ProofOfPayment(String paymentId, String state) {
        this.paymentId = paymentId;
        this.state = state;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getState() {
        return state;
    }
}
