// Stand-in for the PayPal Android SDK's PayPalService (stubs/, not the real library): a billing
// service is not rebuilt; this one connects nowhere. Started and stopped as the real one is.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class PayPalService extends Service {

    public static final String EXTRA_PAYPAL_CONFIGURATION = "com.paypal.android.sdk.paypalConfiguration";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
