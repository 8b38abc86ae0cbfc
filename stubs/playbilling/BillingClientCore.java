// Stand-in for Play Billing's BillingClient and the store behind it. It connects at once and
// then supports every feature the purchase code checks; it lists each product it is asked for
// with the asked type; it holds no purchase unless a test adds one (addTestPurchase); every
// purchase attempt gets a buy intent whose proxy activity reports it unpaid.
package playbilling;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.billing.ProductDetailsListener;
import app.samples.PurchaseHandler;

public class BillingClientCore {

    // Purchases the stand-in store holds, by type ("inapp", "subs")
    private static final HashMap<String, ArrayList<Purchase>> heldPurchases = new HashMap<>();

    // The client that last started a connection: the proxy activity hands results to it
    public static BillingClientCore current;

    public final Context context;
    public final Handler callbackHandler = new Handler(Looper.getMainLooper());
    public final String libraryVersion = "stand-in";
    public final boolean pendingPurchasesEnabled;
    public final boolean alternativeBillingEnabled = false;
    public boolean supportsSubscriptions;
    public boolean supportsAcknowledge;
    public boolean supportsExtraParams;
    public boolean supportsMultiItem;
    public boolean supportsProductDetails;
    public boolean supportsPendingPurchases;
    public boolean supportsSkuPackageName;
    public boolean supportsOfferTokens;

    private final x1.f_2 purchasesListener;
    private boolean connected;

    public BillingClientCore(boolean enablePendingPurchases, Context context, x1.f_2 purchasesListener) {
        this.pendingPurchasesEnabled = enablePendingPurchases;
        this.context = context;
        this.purchasesListener = purchasesListener;
    }

    public boolean isReady() {
        return connected;
    }

    // Connects at once and reports OK on the main thread
    public void startConnection(final x1.c_2 listener) {
        connected = true;
        supportsSubscriptions = supportsAcknowledge = supportsExtraParams = supportsMultiItem = true;
        supportsProductDetails = supportsPendingPurchases = supportsSkuPackageName = supportsOfferTokens = true;
        current = this;
        callbackHandler.post(() -> listener.a(BillingResponses.OK));
    }

    // Lists each product asked for, with the asked type
    public void querySkuDetails(x1.g_2 params, final ProductDetailsListener listener) {
        final List<SkuDetails> list = new ArrayList<>();
        try {
            for (String id : params.b)
                list.add(new SkuDetails(new JSONObject().put("productId", id).put("type", params.a).toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callbackHandler.post(() -> listener.onProductsLoaded(list));
    }

    // Hands the held purchases of the type to the handler
    public void queryPurchases(String type, final PurchaseHandler handler) {
        final List<Purchase> list = new ArrayList<>(purchasesOf(type));
        callbackHandler.post(() -> handler.handlePurchases(list));
    }

    // Runs a store call. The stand-in store answers at once, so the call never times out.
    public Future submit(Callable callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        FutureTask task = new FutureTask(callable);
        task.run();
        return task;
    }

    // Result to report when a store call could not be submitted
    public BillingResponse callFailedResult() {
        return BillingResponses.DISCONNECTED;
    }

    // Hands a purchase result to the app's purchases listener
    public void deliverResult(BillingResponse response) {
        purchasesListener.d(response, null);
    }

    // The store's answer to a buy request: a buy intent for the proxy activity
    Bundle buyIntent(String sku, String skuType) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
                new Intent().putExtra("sku", sku).putExtra("type", skuType), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    // Marks the held purchase with the token acknowledged
    public void acknowledge(String token) throws JSONException {
        for (ArrayList<Purchase> purchases : heldPurchases.values())
            for (Purchase purchase : purchases)
                if (purchase.b().equals(token))
                    purchase.c.put("acknowledged", true);
    }

    private static ArrayList<Purchase> purchasesOf(String type) {
        ArrayList<Purchase> purchases = heldPurchases.get(type);
        if (purchases == null)
            heldPurchases.put(type, purchases = new ArrayList<>());
        return purchases;
    }

    // Test only: the store now holds a paid, unacknowledged purchase of the product
    public static Purchase addTestPurchase(String type, String productId, long purchaseTime) throws JSONException {
        Purchase purchase = new Purchase(new JSONObject().put("productId", productId)
                .put("purchaseToken", "token." + productId).put("purchaseTime", purchaseTime)
                .put("acknowledged", false).toString());
        purchasesOf(type).add(purchase);
        return purchase;
    }

    // Test only: the store holds no purchase again
    public static void clearTestPurchases() {
        heldPurchases.clear();
    }
}
