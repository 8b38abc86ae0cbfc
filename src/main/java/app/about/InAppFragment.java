/*
 * Builds a list of purchasable items and starts the Play purchase flow for the one a user switches
 * on. onCreateView filters the SkuCatalog's items into the shared items list, which InAppAdapter
 * reads to bind each row. Each InAppViewHolder keeps its row's SkuItem and, through
 * CheckedChangeListener with kind 0, runs onClick whenever its switch changes or its row is
 * tapped. onClick checks the billing connection and the item's SkuDetails, then assembles
 * FlowParams and a request Bundle. It asks the billing client for a buy intent with a 5000 ms
 * limit, then either starts ProxyBillingActivity or hands a failure response to
 * client.deliverResult.
 */
package app.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import app.samples.App;
import app.samples.BillingManager;
import app.samples.CodeLanguage;
import app.samples.SkuCatalog;
import app.model.SkuItem;
import playbilling.BillingClientCore;
import playbilling.BillingResponse;
import playbilling.BillingResponses;
import playbilling.BuyIntentCall;
import playbilling.BuyIntentExtraParamsCall;
import playbilling.FlowParams;
import playbillingutil.ArrayReadOnlyList;
import playbillingutil.BillingLog;
import playbillingutil.ReadOnlyList;
import playbillingutil.ReadOnlyListIterator;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

/**
 * Lists the purchasable items with a price, a purchase switch and a restore button. Nothing is
 * listed once hasPaidAccess() reports everything unlocked.
 */
public class InAppFragment extends androidx.fragment.app.Fragment {

    public static final int DEFAULT_VALUE;
    /**
     * Items shown by the adapter, in display order; replaced as a whole on every onCreateView and
     * read by position in onBindViewHolder and for the count in getItemCount.
     */
    public ArrayList items;
    public InAppAdapter adapter;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached to the container by the
        // fragment framework, not here.
        View v = inflater.inflate(R.layout.fragment_in_app, container, false);

        SkuCatalog translator = App.getTranslator();

        ArrayList newItems = new ArrayList();
        // When hasPaidAccess() is true nothing is added, so the list stays empty and the restore
        // button below is hidden as well.
        boolean allOpent = App.getTranslator().hasPaidAccess();
        if (!allOpent) {
            // The full version goes first whenever anything is listed; the loop below skips it by
            // identity so it is not added a second time.
            newItems.add(translator.fullVersion);
            boolean freeState = true;
            // A free state of exactly 1 limits the list to the full version; any other value also
            // lists the extra items that pass the filter below.
            if (App.getFreeState() == 1) {
                freeState = false;
            }

            if (freeState) {
                Iterator iterator = ((ArrayList<SkuItem>) translator.skus).iterator();

                while (iterator.hasNext()) {
                    Object obj;
                    SkuItem item = (SkuItem) (obj = iterator.next());
                    // Because && binds tighter than ||, an item other than fullVersion is kept
                    // when its id contains full_version and it has SkuDetails, or it is already
                    // purchased, or the app language is Universal and its limit is above zero. For
                    // example, an unpurchased item with limit 3 and no details is kept only under
                    // Universal.
                    if (item != translator.fullVersion && (item.id.contains("full_version") && item.details != null || item.isPurchased() || App.getAppLang() == CodeLanguage.Universal && item.limit > 0)) {
                        newItems.add(obj);
                    }
                }
            }
        }
        items = newItems;
        // The adapter reads items through the enclosing fragment, so items must be assigned before
        // the adapter is attached to the recycler view.
        adapter = new InAppAdapter();

        RecyclerView recyclerView = v.findViewById(R.id.in_app_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        Button button = v.findViewById(R.id.button_restore);
        // Only a touch listener is attached to the restore button, shared through the static
        // instance.
        button.setOnTouchListener(UserTouchListener.instance);

        // Same condition as allOpent: with paid access the button is gone and the list above is
        // empty.
        if (App.getTranslator().hasPaidAccess())
            button.setVisibility(View.GONE);

        return v;
    }

    /**
     * Inner, non-static adapter that reads the enclosing fragment's items list for both count and
     * binding, holding no copy of its own.
     */
    public final class InAppAdapter extends RecyclerView.Adapter {

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder creates only InAppViewHolder, whatever the
            // viewType.
            InAppViewHolder holder = (InAppViewHolder) viewHolder;
            SkuItem item = (SkuItem) InAppFragment.this.items.get(position);
            // The item is stored on the holder before the switch is touched, so a listener fired
            // by setChecked below already sees this row's item.
            holder.item = item;
            holder.titleView.setText(item.title);
            holder.detailView.setText(item.description);

            TextView priceView = holder.priceView;
            String price;
            // Without SkuDetails the stored price gets a dollar sign appended, so 4.99 becomes
            // 4.99$; with details, the price text and period come from the JSON held in details.b.
            if (item.details == null) {
                price = item.price + "$";
            } else {
                // A period containing 3 is shown with the month3 resource string, otherwise one
                // containing 1 with month1; any other text is kept as it is.
                String period = item.details.b.optString("subscriptionPeriod");
                if (period.contains("3"))
                    period = App.getResString(R.string.month3);
                else if (period.contains("1"))
                    period = App.getResString(R.string.month1);

                // Example: price 2.99 with a period containing 3 gives 2.99/ followed by the
                // month3 text, while an empty period leaves just 2.99.
                price = item.details.b.optString("price") + (period.length() == 0 ? "" : "/" + period);
            }
            priceView.setText(price);

            Date expiry = item.getExpiry();
            // The paid-until line is filled in and made visible (0 is View.VISIBLE) only while the
            // expiry is later than now; the word date in the resource text is replaced by the
            // short localized date.
            if (expiry.after(new Date())) {
                String date = DateFormat.getDateInstance(DateFormat.SHORT).format(expiry);
                String text = App.getResString(R.string.subscription_paid_until).replace("date", date);

                holder.subscriptionView.setText(text);
                holder.subscriptionView.setVisibility(0);
            }

            boolean isPurchased = item.isPurchased();
            SwitchCompat switchCompat = holder.switchView;
            // setChecked runs before the new listener is set, but a listener left on a reused
            // holder still fires; it reaches onClick with the switch already matching isPurchased,
            // so no purchase starts.
            switchCompat.setChecked(isPurchased);
            // Kind 0 makes every change of this switch call this holder's onClick.
            switchCompat.setOnCheckedChangeListener(new CheckedChangeListener(holder, 0));
        }

        @Override
        public final int getItemCount() {
            return InAppFragment.this.items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with the activity's inflater and attachToRoot false, since RecyclerView
            // adds the row itself.
            LayoutInflater inflater = LayoutInflater.from(InAppFragment.this.getActivity());
            View view = inflater.inflate(R.layout.list_item_in_app, parent, false);

            return new InAppViewHolder(view);
        }
    }

    /**
     * Holder for one row; item is reassigned on every bind, while the views are looked up once in
     * the constructor.
     */
    public static final class InAppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SkuItem item;
        public final TextView titleView;
        public final TextView detailView;
        public final TextView subscriptionView;
        public final TextView priceView;
        public final SwitchCompat switchView;

        @Override
        public final void onClick(View view) {
            // The state the user asked for is read first, then the switch is reset to the real
            // purchase state, so it shows on only once the item reports purchased. If the reset
            // changes the switch, the listener calls onClick again, which reads the reset value
            // and does nothing.
            boolean isChecked = this.switchView.isChecked();
            switchView.setChecked(item.isPurchased());

            // A purchase starts only when the switch was turned on for an item not yet purchased;
            // turning it off, or tapping a row whose switch is off, only resets the switch.
            if (isChecked && !item.isPurchased()) {
                SkuCatalog translator = App.getTranslator();
                SkuItem item = this.item;
                BillingManager billing = translator.billing;
                // Without a started billing connection the user sees the internet problem dialog
                // and a connection is started; this tap goes no further.
                if (!billing.started) {
                    App.showOkDialog(App.currentActivity.getString(R.string.in_app), App.currentActivity.getString(R.string.internet_problem));
                    billing.startConnection();
                } else {
                    SkuDetails skuDetails = item.details;
                    // Items with no SkuDetails cannot be bought here; the user is told the
                    // purchase is not available.
                    if (skuDetails == null) {
                        String dialogTitle = App.currentActivity.getString(R.string.in_app);
                        String dialogMessage = App.currentActivity.getString(R.string.Purchase_not_available);
                        App.showOkDialog(dialogTitle, dialogMessage);
                    } else {
                        // Build the purchase parameters for this SKU
                        ArrayList skuList = new ArrayList<>();
                        // The list holds exactly this one non-null SkuDetails, so the emptiness
                        // and null checks pass and the size > 1 block is skipped.
                        skuList.add(skuDetails);
                        boolean hasDetails = !skuList.isEmpty();
                        if (!hasDetails) {
                            throw new IllegalArgumentException("Details of the products must be provided.");
                        }
                        if (!hasDetails) {
                            throw null;
                        }
                        if (skuList.contains(null)) {
                            throw new IllegalArgumentException("SKU cannot be null.");
                        }
                        if (skuList.size() > 1) {
                            SkuDetails first = (SkuDetails) skuList.get(0);
                            String firstType = first.b();
                            int size = skuList.size();
                            for (int index = 0; index < size; index++) {
                                SkuDetails other = (SkuDetails) skuList.get(index);
                                // A mismatch of b() values is allowed when either side's value is
                                // play_pass_subs.
                                if (!firstType.equals("play_pass_subs") && !other.b().equals("play_pass_subs")
                                        && !firstType.equals(other.b())) {
                                    throw new IllegalArgumentException("SKUs should have the same type.");
                                }
                            }
                            String firstPackage = first.c();
                            int packageCount = skuList.size();
                            for (int index = 0; index < packageCount; index++) {
                                SkuDetails other = (SkuDetails) skuList.get(index);
                                if (!firstType.equals("play_pass_subs") && !other.b().equals("play_pass_subs")
                                        && !firstPackage.equals(other.c())) {
                                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                                }
                            }
                        }
                        FlowParams params = new FlowParams();
                        // hasPackageName is true when the first SKU's c() value is non-empty; the
                        // other flags are fixed at null, 0 and false just below and above.
                        params.hasPackageName = hasDetails && !((SkuDetails) skuList.get(0)).c().isEmpty();
                        params.accountId = null;
                        params.profileId = null;
                        // With both values null, TextUtils.isEmpty returns true, giving hasOldSku
                        // 0 and hasExternalTransaction false, so neither kind of replacement
                        // information is present.
                        int hasOldSku = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                        boolean hasExternalTransaction = !TextUtils.isEmpty(null);
                        if (hasOldSku != 0 && hasExternalTransaction) {
                            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                        }
                        // No subscription is being replaced: the old token is null and proration
                        // mode 0, which also keeps prorationMode and oldSkuPurchaseToken out of
                        // the bundle below.
                        FlowParams.UpdateParams updateParams = new FlowParams.UpdateParams();
                        updateParams.oldPurchaseToken = null;
                        updateParams.prorationMode = 0;
                        params.updateParams = updateParams;
                        // FlowParams gets its own copy of the list, and productParams is the empty
                        // list, so the bundle is built from the SkuDetails path.
                        params.skuDetails = new ArrayList<>(skuList);
                        params.offerPersonalized = false;
                        ReadOnlyListIterator emptyIterator = ReadOnlyList.EMPTY_ITERATOR;
                        params.productParams = ArrayReadOnlyList.EMPTY;

                        // Launch the purchase screen through the billing client
                        BillingClientCore client = billing.billingClient;
                        // The current activity both supplies its launching intent to the bundle
                        // and starts the purchase screen.
                        Activity activity = App.currentActivity;
                        BillingResponse response;
                        // Labeled blocks route failures: break failed delivers the response
                        // already chosen, break disconnected first sets DISCONNECTED; the success
                        // path and a non-zero service code return without reaching the final
                        // delivery.
                        failed:
                        {
                            disconnected:
                            {
                                // A client that is not ready falls out of both inner blocks and
                                // gets DISCONNECTED.
                                if (client.isReady()) {
                                    ArrayList detailsList = new ArrayList<>();
                                    detailsList.addAll(params.skuDetails);
                                    ReadOnlyList productList = params.productParams;
                                    Iterator iterator = detailsList.iterator();
                                    // Only the first SkuDetails supplies the sku and b() value
                                    // passed to the buy call; later entries travel as
                                    // additionalSkus in the bundle.
                                    SkuDetails firstDetails = (SkuDetails) (iterator.hasNext() ? iterator.next() : null);
                                    ReadOnlyListIterator productIterator = (ReadOnlyListIterator) productList.listIterator(0);
                                    FlowParams.ProductParams firstProduct = (FlowParams.ProductParams) (productIterator.hasNext() ? productIterator.next() : null);
                                    if (firstDetails == null) {
                                        Objects.requireNonNull(firstProduct);
                                        throw null;
                                    }
                                    String sku = firstDetails.a();
                                    String skuType = firstDetails.b();
                                    // Each capability check stops at the first unsupported
                                    // feature, logs a warning and delivers its own response, in
                                    // this order: subscriptions, extra params, multiple items,
                                    // ProductDetails.
                                    if (skuType.equals("subs") && !client.supportsSubscriptions) {
                                        BillingLog.warn("BillingClient", "Current client doesn't support subscriptions.");
                                        response = BillingResponses.SUBSCRIPTIONS_UNSUPPORTED;
                                        break failed;
                                    }
                                    // The expression is 1 when any extra parameter is set; here
                                    // that means hasPackageName, so a SKU with a package name
                                    // needs a client with extra-params support.
                                    if ((params.accountId == null && params.profileId == null && params.updateParams.prorationMode == 0
                                            && !params.hasPackageName && !params.offerPersonalized ? 0 : 1) != 0 && !client.supportsExtraParams) {
                                        BillingLog.warn("BillingClient",
                                                "Current client doesn't support extra params for buy intent.");
                                        response = BillingResponses.EXTRA_PARAMS_UNSUPPORTED;
                                        break failed;
                                    }
                                    if (detailsList.size() > 1 && !client.supportsMultiItem) {
                                        BillingLog.warn("BillingClient",
                                                "Current client doesn't support multi-item purchases.");
                                        response = BillingResponses.MULTI_ITEM_UNSUPPORTED;
                                        break failed;
                                    }
                                    if (!productList.isEmpty() && !client.supportsProductDetails) {
                                        BillingLog.warn("BillingClient",
                                                "Current client doesn't support purchases with ProductDetails.");
                                        response = BillingResponses.PRODUCT_DETAILS_UNSUPPORTED;
                                        break failed;
                                    }
                                    Callable callable;
                                    // Clients with extra-params support get a full Bundle and an
                                    // API version; others get a plain BuyIntentCall with only the
                                    // sku and b() value.
                                    if (client.supportsExtraParams) {
                                        boolean supportsPendingPurchases = client.supportsPendingPurchases;
                                        boolean pendingPurchasesEnabled = client.pendingPurchasesEnabled;
                                        boolean alternativeBillingEnabled = client.alternativeBillingEnabled;
                                        String libraryVersion = client.libraryVersion;
                                        int logLevel = BillingLog.logLevel;
                                        Bundle bundle = new Bundle();
                                        // The library version is always sent; each other key is
                                        // added only when its value is set, so an unset field is
                                        // absent rather than empty.
                                        bundle.putString("playBillingLibraryVersion", libraryVersion);
                                        int prorationMode = params.updateParams.prorationMode;
                                        if (prorationMode != 0) {
                                            bundle.putInt("prorationMode", prorationMode);
                                        }
                                        if (!TextUtils.isEmpty(params.accountId)) {
                                            bundle.putString("accountId", params.accountId);
                                        }
                                        if (!TextUtils.isEmpty(params.profileId)) {
                                            bundle.putString("obfuscatedProfileId", params.profileId);
                                        }
                                        if (params.offerPersonalized) {
                                            bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putStringArrayList("skusToReplace",
                                                    new ArrayList<>(Arrays.asList(new String[]{null})));
                                        }
                                        if (!TextUtils.isEmpty(params.updateParams.oldPurchaseToken)) {
                                            bundle.putString("oldSkuPurchaseToken", params.updateParams.oldPurchaseToken);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putString("oldSkuPurchaseId", null);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putString("originalExternalTransactionId", null);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putString("paymentsPurchaseParams", null);
                                        }
                                        // Pending purchases are requested only when the client
                                        // both supports and has enabled them.
                                        if (supportsPendingPurchases && pendingPurchasesEnabled) {
                                            bundle.putBoolean("enablePendingPurchases", true);
                                        }
                                        if (alternativeBillingEnabled) {
                                            bundle.putBoolean("enableAlternativeBilling", true);
                                        }
                                        if (!detailsList.isEmpty()) {
                                            ArrayList<String> detailsTokens = new ArrayList<>();
                                            ArrayList<String> offerTokens = new ArrayList<>();
                                            ArrayList<String> offerIds = new ArrayList<>();
                                            ArrayList<Integer> offerTypes = new ArrayList<>();
                                            ArrayList<String> docIds = new ArrayList<>();
                                            boolean hasOfferTokens = false;
                                            boolean hasOfferIds = false;
                                            boolean hasOfferTypes = false;
                                            boolean hasDocIds = false;
                                            for (SkuDetails entry : (ArrayList<SkuDetails>) detailsList) {
                                                JSONObject json = entry.b;
                                                // Each SkuDetails adds one entry to every offer list
                                                // even when that entry is empty, keeping positions
                                                // aligned with detailsList; skuDetailsTokens only
                                                // gains non-empty tokens.
                                                if (!json.optString("skuDetailsToken").isEmpty()) {
                                                    detailsTokens.add(entry.b.optString("skuDetailsToken"));
                                                }
                                                // The offer token is read from offerIdToken, falling
                                                // back to offer_id_token when that is empty.
                                                String offerToken = entry.b.optString("offerIdToken");
                                                if (offerToken.isEmpty()) {
                                                    offerToken = entry.b.optString("offer_id_token");
                                                }
                                                String offerId = entry.b.optString("offer_id");
                                                int offerType = entry.b.optInt("offer_type");
                                                String docId = entry.b.optString("serializedDocid");
                                                offerTokens.add(offerToken);
                                                hasOfferTokens |= !TextUtils.isEmpty(offerToken);
                                                offerIds.add(offerId);
                                                hasOfferIds |= !TextUtils.isEmpty(offerId);
                                                offerTypes.add(Integer.valueOf(offerType));
                                                // offer_type counts as present only when non-zero,
                                                // since optInt gives 0 for a missing key.
                                                hasOfferTypes |= offerType != 0;
                                                hasDocIds |= !TextUtils.isEmpty(docId);
                                                docIds.add(docId);
                                            }
                                            // A list goes into the bundle only if at least one
                                            // entry was set; a single SKU without offer fields
                                            // leaves every has flag false, so none of the offer
                                            // keys are added.
                                            if (!detailsTokens.isEmpty()) {
                                                bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                                            }
                                            if (hasOfferTokens) {
                                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                            }
                                            if (hasOfferIds) {
                                                bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                            }
                                            if (hasOfferTypes) {
                                                bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                            }
                                            if (hasDocIds) {
                                                bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docIds);
                                            }
                                            // Entries from index 1 on become additionalSkus and
                                            // additionalSkuTypes, because the first entry is
                                            // passed separately as sku and skuType.
                                            if (detailsList.size() > 1) {
                                                ArrayList<String> additionalSkus = new ArrayList<>(detailsList.size() - 1);
                                                ArrayList<String> additionalTypes = new ArrayList<>(detailsList.size() - 1);
                                                for (int index = 1; index < detailsList.size(); index++) {
                                                    additionalSkus.add(((SkuDetails) detailsList.get(index)).a());
                                                    additionalTypes.add(((SkuDetails) detailsList.get(index)).b());
                                                }
                                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                bundle.putStringArrayList("additionalSkuTypes", additionalTypes);
                                            }
                                        } else {
                                            ArrayList<String> additionalSkus = new ArrayList<>(productList.size() - 1);
                                            ArrayList<String> additionalTypes = new ArrayList<>(productList.size() - 1);
                                            ArrayList<String> detailsTokens = new ArrayList<>();
                                            ArrayList<String> offerTokens = new ArrayList<>();
                                            if (productList.size() > 0) {
                                                Objects.requireNonNull((FlowParams.ProductParams) productList.get(0));
                                                throw null;
                                            }
                                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                            if (!detailsTokens.isEmpty()) {
                                                bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                                            }
                                            if (!additionalSkus.isEmpty()) {
                                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                bundle.putStringArrayList("additionalSkuTypes", additionalTypes);
                                            }
                                        }
                                        // An offer token list in the bundle needs client support
                                        // for offer tokens; otherwise OFFER_TOKEN_UNSUPPORTED is
                                        // delivered before any call is made.
                                        if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.supportsOfferTokens) {
                                            response = BillingResponses.OFFER_TOKEN_UNSUPPORTED;
                                            break failed;
                                        }
                                        int packageNameSet;
                                        // packageNameSet records whether skuPackageName went into
                                        // the bundle; it decides below whether API version 15 can
                                        // be chosen.
                                        if (!TextUtils.isEmpty(firstDetails.c())) {
                                            bundle.putString("skuPackageName", firstDetails.c());
                                            packageNameSet = 1;
                                        } else {
                                            if (firstProduct != null) {
                                                throw null;
                                            }
                                            packageNameSet = 0;
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putString("accountName", null);
                                        }
                                        // The proxy package comes from the PROXY_PACKAGE extra of
                                        // the intent that started the current activity; its
                                        // version name comes from the package manager, or the text
                                        // package not found when the lookup fails.
                                        Intent intent = activity.getIntent();
                                        if (intent == null) {
                                            BillingLog.warn("BillingClient", "Activity's intent is null.");
                                        } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                            String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                            bundle.putString("proxyPackage", proxyPackage);
                                            try {
                                                bundle.putString("proxyPackageVersion",
                                                        client.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                            } catch (PackageManager.NameNotFoundException e) {
                                                bundle.putString("proxyPackageVersion", "package not found");
                                            }
                                        }
                                        // Example: with productList empty, a client supporting
                                        // package names and a SKU with a package name gets 15;
                                        // without that but with pending-purchase support, 9;
                                        // otherwise 6.
                                        int apiVersion = client.supportsProductDetails && !productList.isEmpty() ? 17
                                                : client.supportsSkuPackageName && packageNameSet != 0 ? 15
                                                : client.supportsPendingPurchases ? 9 : 6;
                                        callable = new BuyIntentExtraParamsCall(client, apiVersion, sku, skuType, params, bundle);
                                    } else {
                                        callable = new BuyIntentCall(client, sku, skuType);
                                    }
                                    // The call is submitted with a 5000 ms limit and the client's
                                    // callbackHandler, and get then waits up to the same 5000 ms
                                    // on this thread.
                                    Future future = client.submit(callable, 5000L, null, client.callbackHandler);
                                    try {
                                        Bundle result = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                        // A non-zero response code from the result bundle is
                                        // wrapped with its debug message and delivered directly,
                                        // then the method returns.
                                        int responseCode = BillingLog.getResponseCode(result, "BillingClient");
                                        String debugMessage = BillingLog.getDebugMessage(result, "BillingClient");
                                        if (responseCode != 0) {
                                            BillingLog.warn("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                            BillingResponse errorResponse = new BillingResponse();
                                            errorResponse.code = responseCode;
                                            errorResponse.debugMessage = debugMessage;
                                            client.deliverResult(errorResponse);
                                            return;
                                        }
                                        // On success the BUY_INTENT PendingIntent from the result
                                        // is handed to ProxyBillingActivity, which the current
                                        // activity starts; no result is delivered from here.
                                        Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                        intent.putExtra("BUY_INTENT",
                                                (PendingIntent) result.getParcelable("BUY_INTENT"));
                                        activity.startActivity(intent);
                                    } catch (TimeoutException | CancellationException e) {
                                        BillingLog.warnWithError("BillingClient",
                                                "Time out while launching billing flow. Try to reconnect", e);
                                        response = BillingResponses.TIMED_OUT;
                                        break failed;
                                    } catch (Exception e) {
                                        BillingLog.warnWithError("BillingClient",
                                                "Exception while launching billing flow. Try to reconnect", e);
                                        break disconnected;
                                    }
                                    BillingResponse ok = BillingResponses.OK;
                                    return;
                                }
                            }
                            response = BillingResponses.DISCONNECTED;
                        }
                        client.deliverResult(response);
                    }
                }
            }

            return;
        }


        /**
         * Looks up the row's views once and makes the whole row clickable, so a tap anywhere runs
         * onClick, which starts a purchase only if the switch is already on.
         */
        public InAppViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.in_app_title_text_view);
            detailView = itemView.findViewById(R.id.in_app_detail_text_view);
            subscriptionView = itemView.findViewById(R.id.in_app_subscription_text_view);
            priceView = itemView.findViewById(R.id.in_app_price_text_view);
            switchView = itemView.findViewById(R.id.in_app_switch);
            itemView.setOnClickListener(this);
        }
    }
}
