// Stand-in for Play Billing's call that asks the store for a buy intent (SKU and type only).
package playbilling;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class BuyIntentCall implements Callable<Bundle> {
    private final BillingClientCore client;
    private final String sku;
    private final String skuType;

    public BuyIntentCall(BillingClientCore client, String sku, String skuType) {
        this.client = client;
        this.sku = sku;
        this.skuType = skuType;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(sku, skuType);
    }
}
