/*
 * Holds a BillingManager. acknowledge checks that the manager is non-null and writes one debug log
 * line under the "Billing" tag, with no other effect.
 */
package app.samples;

import android.util.Log;

import java.util.Objects;

public final class PurchaseAcknowledger {
    public final BillingManager billing;

    public PurchaseAcknowledger(BillingManager billingManager) {
        this.billing = billingManager;
    }

    public final void acknowledge() {
        BillingManager billingManager = this.billing;
        Objects.requireNonNull(billingManager);
        Log.d("Billing", "Purchase acknowledged");
    }
}
