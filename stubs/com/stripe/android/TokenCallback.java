// Stand-in for the Stripe Android SDK's TokenCallback (stubs/, not the real library): how
// Stripe.createToken answers.
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {

    void onError(Exception error);

    void onSuccess(Token token);
}
