/*
 * Product-details callback for subscriptions. A non-empty list is applied to the catalog, current
 * "subs" purchases are queried through the shared PurchaseHandler, and the tab count is refreshed.
 * Unlike InAppQueryListener, it does not set the manager's started flag. A null or empty list is
 * ignored.
 */
package app.samples;

import java.util.List;
import java.util.Objects;

import app.billing.ProductDetailsListener;

public final class SubsQueryListener implements ProductDetailsListener {
    public final BillingManager billing;
    public final PurchaseHandler purchaseHandler;

    public SubsQueryListener(BillingManager billingManager, PurchaseHandler purchaseHandler) {
        this.billing = billingManager;
        this.purchaseHandler = purchaseHandler;
    }

    @Override
    public final void onProductsLoaded(List list) {
        BillingManager billingManager = this.billing;
        PurchaseHandler purchaseHandler = this.purchaseHandler;
        Objects.requireNonNull(billingManager);
        if (list != null
             && list.size() != 0) {
            billingManager.catalog.applySkuDetails(list);
            billingManager.billingClient.queryPurchases("subs", purchaseHandler);
            billingManager.refreshTabCount();
        }
    }
}
