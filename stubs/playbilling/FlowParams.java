// Stand-in for Play Billing's BillingFlowParams: what the purchase code fills in to launch a
// purchase.
package playbilling;

import java.util.ArrayList;

import playbillingutil.ReadOnlyList;

public class FlowParams {
    public boolean hasPackageName;
    public String accountId;
    public String profileId;
    public UpdateParams updateParams;
    public ArrayList skuDetails;
    public boolean offerPersonalized;
    public ReadOnlyList productParams;

    // Subscription update part: the old purchase's token and the proration mode
    public static class UpdateParams {
        public String oldPurchaseToken;
        public int prorationMode;
    }

    // One product of a ProductDetails purchase (the purchase code passes none)
    public static class ProductParams {
    }
}
