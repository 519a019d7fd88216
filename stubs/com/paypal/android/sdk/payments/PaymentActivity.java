// Stand-in for the PayPal Android SDK's PaymentActivity (stubs/, not the real library): a billing
// service is not rebuilt. It grants no payment: started for a result, it finishes at once with
// RESULT_CANCELED (RESULT_EXTRAS_INVALID when the payment or configuration extra is missing or
// unusable). Only a test's own call of setPaidForTest(true) makes it answer RESULT_OK with a
// PaymentConfirmation.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public final class PaymentActivity extends Activity {

    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payments.PaymentActivity.EXTRA_PAYMENT";
    public static final String EXTRA_RESULT_CONFIRMATION =
            "com.paypal.android.sdk.paymentConfirmation";
    public static final int RESULT_EXTRAS_INVALID = 2;

    private static volatile boolean paidForTest;

    /** Test hook: whether a payment is approved; false (unpaid) unless a test sets it. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        PayPalPayment payment = (PayPalPayment) intent.getSerializableExtra(EXTRA_PAYMENT);
        PayPalConfiguration configuration =
                (PayPalConfiguration) intent.getSerializableExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION);
        if (payment == null || !payment.isProcessable() || configuration == null || configuration.getClientId() == null) {
            setResult(RESULT_EXTRAS_INVALID);
        } else if (!paidForTest) {
            setResult(RESULT_CANCELED);
        } else {
            ProofOfPayment proof = new ProofOfPayment("PAY-" + UUID.randomUUID().toString().toUpperCase(), "approved");
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation(proof)));
        }
        finish();
    }
}
