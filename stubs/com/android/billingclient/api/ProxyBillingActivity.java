// Stand-in for Play Billing's ProxyBillingActivity: started with the store's BUY_INTENT, it hands
// the purchase result back to the billing client. The stand-in store has no payment screen, so
// the result is always unpaid (USER_CANCELED, no purchase).
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

import playbilling.BillingClientCore;
import playbilling.BillingResponse;

public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingResponse unpaid = new BillingResponse();
        unpaid.code = 1;
        unpaid.debugMessage = "The stand-in store takes no payment.";
        BillingClientCore.current.deliverResult(unpaid);
        finish();
    }
}
