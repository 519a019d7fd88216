package com.milenor.custombox.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.PrefsUtil;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalItem;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

/**
 * PayPal payments for the renewal screen: init sets the environment the server gives (1 live,
 * otherwise sandbox) with the client id in pref "paypal_ID" and starts PayPalService;
 * startPayPalPayment opens PaymentActivity for the items; handleActivityResult hands that activity's
 * answer to the callback.
 */
public class PaymentManager {

    /** The request code of PaymentActivity; RenewProductActivity keeps 10080 for its own page. */
    public static final int REQUEST_CODE_PAYMENT = 1;

    private static PaymentManager instance;

    private PayPalConfiguration config;

    /**
     * Synchronized so that concurrent callers share a single instance.
     */
    public static synchronized PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    public void init(Context context, int environment) {
        // init must run before startPayPalPayment, which sends this config; before init it is
        // null.
        config = new PayPalConfiguration()
                .environment(environment == 1 ? PayPalConfiguration.ENVIRONMENT_PRODUCTION : PayPalConfiguration.ENVIRONMENT_SANDBOX)
                .clientId(PrefsUtil.getString("paypal_ID"));
        Intent intent = new Intent(context, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        // PayPalService runs with the same config that PaymentActivity gets.
        context.startService(intent);
    }

    /** One sale of the items' total in the currency, described by the product's sku. */
    public void startPayPalPayment(Activity activity, PayPalItem[] items, String currency, String sku) {
        // The amount is the items' total, so every item must be priced in this currency.
        PayPalPayment payment = new PayPalPayment(PayPalItem.getItemTotal(items), currency, sku,
                PayPalPayment.PAYMENT_INTENT_SALE).items(items);
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /**
     * RESULT_OK with a confirmation: onSuccess with the payment id when PayPal approved it, onPending
     * otherwise; RESULT_CANCELED: onCancel; invalid extras: onFailure; anything else: onUnknown.
     * Results of other requests are not PayPal's and are left alone.
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data, PaymentCallback callback) {
        // Lets the activity pass every result here; only this request code is handled.
        if (requestCode != REQUEST_CODE_PAYMENT) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // A null intent counts as no confirmation, which goes to onUnknown.
            PaymentConfirmation confirmation = data == null ? null
                    : (PaymentConfirmation) data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            if (confirmation == null) {
                callback.onUnknown();
            } else if ("approved".equals(confirmation.getProofOfPayment().getState())) {
                callback.onSuccess(confirmation.getProofOfPayment().getPaymentId());
            } else {
                callback.onPending();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
            LogUtil.logError("PayPal: invalid payment or configuration");
            callback.onFailure();
        } else {
            callback.onUnknown();
        }
    }

    public void release(Activity activity) {
        // Stops the service that init started; init must run again before the next payment.
        activity.stopService(new Intent(activity, PayPalService.class));
    }

    public interface PaymentCallback {
        void onSuccess(String paymentId);

        void onFailure();

        void onCancel();

        void onPending();

        void onUnknown();
    }
}
