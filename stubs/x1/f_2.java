// Stand-in for Play Billing's PurchasesUpdatedListener: d(result, purchases) gets each purchase
// result (purchases null when there are none).
package x1;

import com.android.billingclient.api.Purchase;

import java.util.List;

import playbilling.BillingResponse;

public interface f_2 {
    void d(BillingResponse result, List<Purchase> purchases);
}
