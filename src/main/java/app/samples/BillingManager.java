/*
 * Connects to the billing service, loads product details for every catalog id, and reacts to
 * purchase updates by recording the product key, acknowledging the purchase and storing a
 * subscription end date. startConnection has to run first: it creates billingClient and the two
 * PurchaseAcknowledger listeners that acknowledgePurchase reads. Its connection callback sends an
 * "inapp" query and, when the client supports subscriptions, a "subs" query, and both share one
 * PurchaseHandler. The client reports purchase updates to d, which handles each purchase and then
 * redraws the About screen list if that screen is showing.
 */
package app.samples;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;

import x1.a0_2;
import x1.b0_2;
import x1.c0_2;
import x1.d0_2;

import playbilling.BillingClientCore;
import playbilling.BillingResponse;
import playbilling.BillingResponses;
import playbillingutil.BillingLog;

import app.about.InAppFragment;
import app.model.SkuItem;

/**
 * Billing manager for the initialization of Google Play Billing Library, subscription purchase
 * and handling the changes in the purchases' states.
 */
public final class BillingManager implements x1.f_2
{

    /**
     * Class constructor
     * @param catalog - SKU catalog
     */
    public BillingManager(SkuCatalog catalog)
    {
        // The catalog supplies both the id list for the detail queries and the SKU lookups during
        // acknowledgement and date saving.
        this.catalog = catalog;
    }

    /**
     * SKU catalog reference
     */
    public final SkuCatalog catalog;

    /**
     * Billing client
     */
    public BillingClientCore billingClient;

    /**
     * Acknowledge purchase listener
     */
    public PurchaseAcknowledger ackListener;

    /**
     * Consume purchase listener
     */
    public PurchaseAcknowledger consumeListener;

    /**
     * Checked before starting the connection
     */
    public boolean started = false;

    /**
     * Acknowledge purchase
     * @param purchase - purchase object
     */
    public final void acknowledgePurchase(Purchase purchase)
    {
        // Only a purchase whose a() returns 1 and whose stored JSON says "acknowledged" is false
        // is handled; a missing "acknowledged" field defaults to true, so that purchase is
        // skipped.
        if (purchase.a() == 1 && !purchase.c.optBoolean("acknowledged", true))
        {
            // The purchase's first SKU must exist in the catalog; findSku returns null for an
            // unknown id or for the empty string from getPurchaseSku, and reading isSubscription
            // then throws.
            boolean is_subscription = catalog.findSku(getPurchaseSku(purchase)).isSubscription;
            String token = purchase.b();

            // One-time items use the request built with params x1.a_2 and ackListener;
            // subscriptions use the one built with c1.a_2 and consumeListener.
            if (!is_subscription)
            {
                if (token == null)
                    throw new IllegalArgumentException("Purchase token must be set");

                // Request for a one-time purchase
                x1.a_2 acknowledge_params = new x1.a_2();
                // The token goes into field a, which is the field the emptiness check below reads.
                acknowledge_params.a = token;
                BillingClientCore client = billingClient;
                PurchaseAcknowledger listener = ackListener;

                // A client that is not ready skips the request entirely and goes straight to
                // listener.acknowledge() below.
                if (client.isReady())
                {
                    // An empty token only logs a warning, and control then also reaches the direct
                    // listener call below.
                    if (TextUtils.isEmpty(acknowledge_params.a))
                        BillingLog.warn("BillingClient", "Please provide a valid purchase token.");
                    else if (client.supportsAcknowledge)
                    {
                        // The request is submitted with a 30000 ms limit. Any non-null result from
                        // submit ends the method here; a null result runs callFailedResult and
                        // then the direct listener call.
                        if (client.submit(new c0_2(client, acknowledge_params, listener), 30000L, new d0_2(listener, 0), client.callbackHandler) != null)
                            return;

                        client.callFailedResult();
                    }
                }

                // This is reached when the client is not ready, the token is empty,
                // acknowledgement is unsupported, or submit returned null.
                listener.acknowledge();
            }
            else
            {
                if (token == null)
                    throw new IllegalArgumentException("Purchase token must be set");

                // Request for a subscription
                c1.a_2 consume_params = new c1.a_2();
                // On this path the token is stored in field c, not field a.
                consume_params.c = token;
                BillingClientCore client = billingClient;
                PurchaseAcknowledger listener = consumeListener;

                // Unlike the one-time branch, this path has no empty-token check and no feature
                // check before submitting.
                if (client.isReady())
                {
                    if (client.submit(new a0_2(client, consume_params, listener), 30000L, new b0_2(listener, consume_params, 0), client.callbackHandler) != null)
                        return;

                    client.callFailedResult();
                }

                // This is reached when the client is not ready or submit returned null.
                listener.acknowledge();
            }
        }
    }

    /**
     * Start connection to Google Play Billing
     */
    public final void startConnection()
    {
        // When started is already true, nothing is created and no connection is made.
        if(started)
            return;

        // The client is built on the current activity, so this call needs one to exist.
        if (App.currentActivity == null)
            throw new IllegalArgumentException("Please provide a valid Context.");

        // Passing this as the listener is how purchase updates reach d.
        billingClient = new BillingClientCore(true, App.currentActivity, this);

        try
        {
            // The callback receives the connection result; both detail queries run only when its
            // code is 0.
            billingClient.startConnection(new x1.c_2()
            {
                @Override
                public final void a(BillingResponse billing_result)
                {
                    if (billing_result.code == 0)
                    {
                        // The full catalog id list is sent with each product type, so each query
                        // asks for every id.
                        List<String> ids = catalog.getSkuIds();
                        ArrayList<String> sku_list = new ArrayList<>(ids);
                        // A single handler is shared by the in-app and subscription query
                        // listeners.
                        PurchaseHandler purchase_handler = new PurchaseHandler(BillingManager.this);
                        x1.g_2 inapp_params = new x1.g_2();
                        inapp_params.a = "inapp";
                        inapp_params.b = sku_list;
                        billingClient.querySkuDetails(inapp_params,
                                new InAppQueryListener(BillingManager.this, purchase_handler));

                        // Query subscriptions only when the client supports them
                        BillingClientCore client = billingClient;

                        // The nested ternary turns the client state into a response: a client that
                        // is not ready gives DISCONNECTED, missing subscription support gives
                        // FEATURE_NOT_SUPPORTED, and anything else gives OK. Only a response with
                        // code 0 sends the "subs" query.
                        if ((!client.isReady() ? BillingResponses.DISCONNECTED : client.supportsSubscriptions ? BillingResponses.OK : BillingResponses.FEATURE_NOT_SUPPORTED).code == 0)
                        {
                            ids = catalog.getSkuIds();
                            sku_list = new ArrayList<>(ids);
                            x1.g_2 subs_params = new x1.g_2();
                            subs_params.a = "subs";
                            subs_params.b = sku_list;
                            billingClient.querySkuDetails(subs_params,
                                    new SubsQueryListener(BillingManager.this, purchase_handler));
                        }
                    }
                }
            });

            // The listeners are assigned only after startConnection returns without throwing, and
            // acknowledgePurchase depends on them.
            ackListener = new PurchaseAcknowledger(this);
            consumeListener = new PurchaseAcknowledger(this);
        }
        catch (Exception e)
        {
            // After an exception, ackListener and consumeListener keep their previous values.
            started = false;
        }
    }

    /**
     * Handle a result from purchasesUpdated
     */
    @Override public final void d(BillingResponse result, List<Purchase> purchases)
    {
        // Purchases are processed only for code 0 with a non-empty list. A code 0 result with a
        // null or empty list falls to the final branch and shows "purchase error".
        if (result.code == 0 && purchases != null &&  purchases.size() > 0)
        {
            for (Purchase purchase : purchases)
            {
                if (purchase.a() == 1)
                {
                    Toast.makeText(App.currentActivity, "purchase success: " + purchase.b(), Toast.LENGTH_SHORT).show();
                    // The key comes from the first SKU, or the empty string when the purchase has
                    // none.
                    Preferences.addInAppKey(getPurchaseSku(purchase));
                    acknowledgePurchase(purchase);

                    // save purchase date for subscription
                    for(SkuItem sku : catalog.skus)
                    {
                        // Only subscription items that appear in the purchase's SKU list and
                        // already have fetched details get an end date.
                        if (purchase.c().contains(sku.id) && sku.isSubscription && sku.details != null)
                        {
                            // An item with no "subscriptionPeriod" in its details JSON is skipped.
                            String period_str = sku.details.b.optString("subscriptionPeriod");

                            if(period_str.length() == 0)
                                continue;

                            // The count starts at purchaseTime in milliseconds; a missing value
                            // gives 0, the epoch.
                            Date current_date = new Date(purchase.c.optLong("purchaseTime"));

                            Calendar cal = Calendar.getInstance();
                            cal.setTime(current_date);
                            Date now_date = new Date();
                            boolean found = false;

                            // The calendar moves forward one period at a time until it is no
                            // longer before now, for at most 100 steps. Example: a P1M purchase
                            // made 70 days ago is still before now after +1 and +2 months, and
                            // passes now after +3 months, so the end date is the purchase time
                            // plus 3 months.
                            for(int counter = 0; counter < 100; ++counter)
                            {
                                if(cal.getTime().before(now_date))
                                {
                                    // A period string not listed here leaves cal unchanged, so all
                                    // 100 passes do nothing, found stays false and nothing is
                                    // saved.
                                    switch(period_str)
                                    {
                                        case "P1W":
                                            // One week is added as 168 hours.
                                            cal.add(Calendar.HOUR, 168);
                                            break;

                                        case "P1M":
                                            cal.add(Calendar.MONTH, 1);
                                            break;

                                        case "P3M":
                                            cal.add(Calendar.MONTH, 3);
                                            break;

                                        case "P6M":
                                            cal.add(Calendar.MONTH, 6);
                                            break;

                                        case "P1Y":
                                            cal.add(Calendar.YEAR, 1);
                                            break;
                                    }
                                }
                                else
                                {
                                    // If the purchase time is already at or after now, found is
                                    // set on the first pass with the unchanged date.
                                    found = true;
                                    break;
                                }
                            }

                            // If 100 periods do not reach now, the item's expirationDate and the
                            // stored date are left as they were.
                            if(found)
                            {
                                sku.expirationDate = cal.getTime();
                                // The new date is saved under "subscriptionDate" plus the item key
                                // only when it is later than the stored one, so an earlier end
                                // date never overwrites a later one.
                                Date saved_date = Preferences.getSubscriptionDate(sku.getKey());

                                if(sku.expirationDate.after(saved_date))
                                    Preferences.saveDate(sku.expirationDate, "subscriptionDate" + sku.getKey());
                            }
                        }
                    }

                    // refresh the in-app purchases list on the About screen
                    refreshTabCount();
                }
            }
        }
        else if (result.code == 1)
            Toast.makeText(App.currentActivity, "purchase cancelled", Toast.LENGTH_SHORT).show();
         else
            Toast.makeText(App.currentActivity, "purchase error", Toast.LENGTH_SHORT).show();
    }

    /**
     * Refresh the in-app purchases list if the About screen is shown
     */
    public final void refreshTabCount()
    {
        // This has an effect only when the current activity is the About screen and its in-app
        // fragment has been created.
        if (App.currentActivity instanceof AboutActivity)
        {
            final AboutActivity ac = (AboutActivity) App.currentActivity;

            if(ac.inAppFragment != null)
            {
                InAppFragment.InAppAdapter adapter = ac.inAppFragment.adapter;
                // Every row is rebound so that the changed purchase states are redrawn.
                adapter.notifyItemRangeChanged(0, ac.inAppFragment.items.size());
            }
        }
    }

    /**
     * Get the first SKU of a purchase
     * @param purchase - Purchase object
     * @return Sku value
     */
    public final String getPurchaseSku(Purchase purchase)
    {
        // Only the first SKU of a purchase is used.
        ArrayList<String> sku_list = purchase.c();

        if (sku_list.size() > 0)
            return sku_list.get(0);

        return "";
    }
}
