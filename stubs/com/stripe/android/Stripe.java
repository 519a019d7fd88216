// Stand-in for the Stripe Android SDK's Stripe (stubs/, not the real library): a billing service is
// not rebuilt. It checks the card for real, but grants no token: createToken answers onError,
// through the main Looper. Only a test's own call of setPaidForTest(true) makes it grant tokens.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.UUID;

public class Stripe {

    private static volatile boolean paidForTest;

    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        // Only an empty key is refused here; the SDK also rejects a secret key.
        if (TextUtils.isEmpty(publishableKey)) {
            throw new IllegalArgumentException("Invalid Publishable Key: you must use a valid publishable key");
        }
        this.publishableKey = publishableKey;
    }

    /** Test hook: whether createToken grants a token for a valid card; false (unpaid) unless a test sets it. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void createToken(final Card card, final TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!card.validateCard()) {
                    callback.onError(new IllegalArgumentException("Your card's details are invalid."));
                } else if (!paidForTest) {
                    callback.onError(new IllegalStateException("No token granted: Stripe is a stand-in here"));
                } else {
                    callback.onSuccess(new Token("tok_" + UUID.randomUUID().toString().replace("-", "")));
                }
            }
        });
    }
}
