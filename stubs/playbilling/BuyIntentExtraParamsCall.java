// Stand-in for Play Billing's call that asks the store for a buy intent with extra parameters.
// The stand-in store reads only the SKU and its type.
package playbilling;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class BuyIntentExtraParamsCall implements Callable<Bundle> {
    private final BillingClientCore client;
    private final String sku;
    private final String skuType;

    public BuyIntentExtraParamsCall(BillingClientCore client, int apiVersion, String sku, String skuType,
                                    FlowParams params, Bundle extraParams) {
        this.client = client;
        this.sku = sku;
        this.skuType = skuType;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(sku, skuType);
    }
}
