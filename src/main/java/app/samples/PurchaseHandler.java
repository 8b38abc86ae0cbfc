/*
 * Processes a non-null list of billing Purchase objects. For each purchase whose a() returns 1, it
 * gets the SKU from the BillingManager, records it with Preferences.addInAppKey and has the
 * manager acknowledge the purchase. Other purchases are skipped.
 */
package app.samples;

import com.android.billingclient.api.Purchase;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class PurchaseHandler {
    public final BillingManager billing;

    public PurchaseHandler(BillingManager billingManager) {
        this.billing = billingManager;
    }

    public final void handlePurchases(List list) {
        BillingManager billingManager = this.billing;
        Objects.requireNonNull(billingManager);
        Iterator it = list.iterator();
        while (true) {
            boolean purchaseVerified;
            if(it.hasNext() == false) break;
            Purchase purchase = (Purchase) it.next();
            purchaseVerified = purchase.a() == 1;
            if (purchaseVerified) {
                    String sku = billingManager.getPurchaseSku(purchase);
                    Preferences.addInAppKey(sku);
                    billingManager.acknowledgePurchase(purchase);
            }
        }
    }
}
