/*
 * Drives the purchase flow through Robolectric. AppHost.launch starts the app, and App.translator
 * holds the SkuCatalog, whose BillingManager wraps a BillingClientCore. Purchases added with
 * BillingClientCore.addTestPurchase are what the store reports as held. idle runs the main looper
 * for a second so store answers and list refreshes arrive before the asserts.
 */
package app.samples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.text.DateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.AppHost;
import app.model.SkuItem;
import playbilling.BillingClientCore;
import playbilling.BillingResponses;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;
import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

/**
 * Purchases: the catalogue built at start, About's purchases tab, a purchase attempt,
 * the restore touch and a purchase the stand-in store holds; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    /**
     * Product id of the full version, used for the purchases the store is made to hold.
     */
    private static final String FULL_VERSION = "com.example.code_samples_sql.full_version";

    /**
     * These are static, so each is reset before every test so that nothing carries over from an
     * earlier one.
     */
    @Before
    public void freshProcess() {
        AppHost.reset();
        App.localeChanged = false;
        BillingClientCore.clearTestPurchases();
    }

    // Jobs

    @Test
    public void startBuildsTheCatalogueWhichConnectsAndAppliesTheStoreDetails() {
        startApp();

        SkuCatalog catalog = App.translator;
        assertTrue(catalog.billing.billingClient.isReady());
        assertTrue(catalog.billing.started);
        for (SkuItem sku : catalog.skus)
            assertEquals(sku.id, sku.details.a());
        // The store holds nothing, so nothing is restored
        assertEquals("", Preferences.getPrefs().getString("inAppKeyStrings", ""));
        assertFalse(catalog.hasPaidAccess());
    }

    @Test
    public void purchasesTabListsTheFullVersionFirstWithItsTextsAndSwitch() {
        AboutActivity about = openPurchasesTab(startApp()).get();

        // Opening the screen builds the catalogue again; the list is made before the store answers
        SkuCatalog catalog = App.getTranslator();
        // Only the full version is listed, because no subscription has store details yet and
        // nothing is bought.
        assertEquals(Collections.singletonList(catalog.fullVersion), about.inAppFragment.items);
        View row = row(about, 0);
        assertEquals(catalog.fullVersion.title, text(row, R.id.in_app_title_text_view));
        assertEquals(catalog.fullVersion.description, text(row, R.id.in_app_detail_text_view));
        // The subscription line stays hidden for the full version.
        assertEquals(View.GONE, row.findViewById(R.id.in_app_subscription_text_view).getVisibility());
        assertFalse(((SwitchCompat) row.findViewById(R.id.in_app_switch)).isChecked());
    }

    @Test
    public void switchingOnStartsAPurchaseWhichTheStoreAnswersUnpaid() {
        AboutActivity about = openPurchasesTab(startApp()).get();
        SwitchCompat fullVersionSwitch = row(about, 0).findViewById(R.id.in_app_switch);

        // Turning the switch on starts ProxyBillingActivity with a BUY_INTENT extra, and running
        // that activity produces the store's answer.
        fullVersionSwitch.setChecked(true);
        Intent proxy = shadowOf(about).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), proxy.getComponent().getClassName());
        assertNotNull(proxy.getParcelableExtra("BUY_INTENT"));
        Robolectric.buildActivity(ProxyBillingActivity.class, proxy).setup();
        idle();

        // The store answers without a purchase, so a toast reports the cancellation and the switch
        // is turned back off.
        assertEquals("purchase cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(fullVersionSwitch.isChecked());
        assertFalse(App.getTranslator().fullVersion.isPurchased());
    }

    @Test
    public void switchingOnWhileTheConnectionIsDownTellsTheUserAndReconnects() {
        AboutActivity about = openPurchasesTab(startApp()).get();
        BillingManager billing = App.getTranslator().billing;
        BillingClientCore oldClient = billing.billingClient;
        // Marking the manager as not started makes the switch take the disconnected path.
        billing.started = false;

        ((SwitchCompat) row(about, 0).findViewById(R.id.in_app_switch)).setChecked(true);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(about.getString(R.string.internet_problem),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No purchase screen is started. After idling, a new client replaces the old one and the
        // manager is started again.
        assertNull(shadowOf(about).getNextStartedActivity());
        idle();
        assertNotSame(oldClient, billing.billingClient);
        assertTrue(billing.started);
    }

    @Test
    public void restoreTouchRebuildsTheCatalogueAndQueriesThePurchasesAgain() throws Exception {
        AboutActivity about = openPurchasesTab(startApp()).get();
        SkuCatalog before = App.getTranslator();
        // The store now holds a full-version purchase that the current catalogue has not seen.
        Purchase bought = BillingClientCore.addTestPurchase("inapp", FULL_VERSION, System.currentTimeMillis());

        // A single ACTION_DOWN on the restore button is enough to start the restore.
        about.findViewById(R.id.button_restore)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();

        SkuCatalog after = App.getTranslator();
        assertNotSame(before, after);
        assertTrue(after.billing.started);
        assertTrue(after.fullVersion.isPurchased());
        assertTrue(bought.c.optBoolean("acknowledged"));
        // The open list is refreshed: the switch shows the purchase
        assertTrue(((SwitchCompat) row(about, 0).findViewById(R.id.in_app_switch)).isChecked());
    }

    @Test
    public void aPurchaseTheStoreHoldsIsRecordedAcknowledgedAndUnlocksTheApp() throws Exception {
        // Added before the start so that the purchase query made at start finds it.
        Purchase bought = BillingClientCore.addTestPurchase("inapp", FULL_VERSION, System.currentTimeMillis());

        startApp();

        SkuCatalog catalog = App.translator;
        assertTrue(Preferences.getPrefs().getString("inAppKeyStrings", "").contains(catalog.fullVersion.getKey()));
        assertTrue(bought.c.optBoolean("acknowledged"));
        assertTrue(catalog.hasPaidAccess());
        // What the app hides for paying users: the ads, the purchases list and its restore button
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.ad_fragment_container).getVisibility());
        AboutActivity about = openPurchasesTab(main).get();
        assertTrue(about.inAppFragment.items.isEmpty());
        assertEquals(View.GONE, about.findViewById(R.id.button_restore).getVisibility());
    }

    // Rules

    @Test
    public void isPurchasedReadsTheStoredKeysAndSubscriptionDates() {
        startApp();
        SkuCatalog catalog = App.getTranslator();
        SkuItem month = catalog.subscription1Month;

        Preferences.addInAppKey(month.id);
        // The full version's id starts the subscription's, its key does not
        assertFalse(catalog.fullVersion.isPurchased());
        // A subscription also needs its paid-until date ahead
        assertFalse(month.isPurchased());
        // A paid-until date two days ahead counts as paid; two days past does not.
        Preferences.saveDate(daysFromNow(2), "subscriptionDate" + month.getKey());
        assertTrue(month.isPurchased());
        Preferences.saveDate(daysFromNow(-2), "subscriptionDate" + month.getKey());
        assertFalse(month.isPurchased());

        // copyAbility is not a subscription, so its stored id alone makes it purchased.
        Preferences.addInAppKey(catalog.copyAbility.id);
        assertTrue(catalog.copyAbility.isPurchased());
    }

    @Test
    public void aSubscriptionPurchaseRunsUntilTheFirstPeriodEndAfterNow() throws Exception {
        startApp();
        SkuCatalog catalog = App.getTranslator();
        SkuItem quarter = catalog.subscription3Month;
        // P3M gives a three-month period.
        quarter.details = details(quarter.id, "1,99 €", "P3M");
        Calendar bought = Calendar.getInstance();
        // Four months ago: the first period ended a month ago.
        bought.add(Calendar.MONTH, -4);
        Purchase purchase = new Purchase(new JSONObject().put("productId", quarter.id).put("purchaseToken", "t3")
                .put("purchaseTime", bought.getTimeInMillis()).put("acknowledged", true).toString());

        // Passes an OK response and the single purchase to catalog.billing.d.
        catalog.billing.d(BillingResponses.OK, Collections.singletonList(purchase));

        // Bought four months ago: the second three-month period is running
        bought.add(Calendar.MONTH, 6);
        assertEquals(bought.getTime(), quarter.expirationDate);
        assertTrue(quarter.isPurchased());
        // The success toast names the purchase token.
        assertEquals("purchase success: t3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTabListsTheFullVersionTheSubscriptionsTheStoreListsAndBoughtItems() {
        MainActivity main = startApp();
        // A stored id puts that item in the list even though it has no store details.
        Preferences.addInAppKey("com.example.code_samples.sql_samples");

        ActivityController<AboutActivity> screen = openPurchasesTab(main);
        SkuCatalog catalog = App.getTranslator();
        SkuItem sqlSamples = catalog.findSku("com.example.code_samples.sql_samples");
        // Made before the store answered: no subscription has details yet
        assertEquals(Arrays.asList(catalog.fullVersion, sqlSamples), screen.get().inAppFragment.items);

        // Made again once the store has answered (the screen is recreated, as on rotation)
        screen.recreate();
        idle();
        // Once details have arrived, the subscriptions sit between the full version and the bought
        // item.
        assertEquals(Arrays.asList(catalog.fullVersion, catalog.subscription1Month, catalog.subscription3Month, sqlSamples),
                screen.get().inAppFragment.items);
    }

    @Test
    public void priceIsTheStorePriceWithItsPeriodElseTheLocalPriceInDollars() throws Exception {
        ActivityController<AboutActivity> screen = openPurchasesTab(startApp());
        // Recreated and idled so the list is built after the store has answered.
        screen.recreate();
        idle();
        AboutActivity about = screen.get();
        SkuCatalog catalog = App.getTranslator();
        // With no details, the full version falls back to its local price in dollars, shown as
        // "2.99$".
        catalog.fullVersion.details = null;
        catalog.subscription1Month.details = details(catalog.subscription1Month.id, "0,99 €", "P1M");
        catalog.subscription3Month.details = details(catalog.subscription3Month.id, "1,99 €", "P3M");
        Preferences.addInAppKey(catalog.subscription3Month.id);
        Preferences.saveDate(daysFromNow(10), "subscriptionDate" + catalog.subscription3Month.getKey());

        // Called so that the open list reflects the changed details, key and date.
        catalog.billing.refreshTabCount();
        idle();

        assertEquals("2.99$", text(row(about, 0), R.id.in_app_price_text_view));
        // A store price gets its period's word after a slash: P1M shows the month1 string and P3M
        // shows month3.
        assertEquals("0,99 €/" + about.getString(R.string.month1), text(row(about, 1), R.id.in_app_price_text_view));
        assertEquals("1,99 €/" + about.getString(R.string.month3), text(row(about, 2), R.id.in_app_price_text_view));
        View quarterRow = row(about, 2);
        assertEquals(View.VISIBLE, quarterRow.findViewById(R.id.in_app_subscription_text_view).getVisibility());
        // The paid-until text replaces the word "date" in the string with the expiry's short date.
        assertEquals(about.getString(R.string.subscription_paid_until)
                        .replace("date", DateFormat.getDateInstance(DateFormat.SHORT).format(catalog.subscription3Month.getExpiry())),
                text(quarterRow, R.id.in_app_subscription_text_view));
        // The quarter's switch is on because its id is stored and its date is ten days ahead.
        assertTrue(((SwitchCompat) quarterRow.findViewById(R.id.in_app_switch)).isChecked());
    }

    private static MainActivity startApp() {
        return AppHost.launch();
    }

    // About opened on its purchases tab, as the app's purchase prompts open it
    private static ActivityController<AboutActivity> openPurchasesTab(android.app.Activity from) {
        ActivityController<AboutActivity> screen =
                Robolectric.buildActivity(AboutActivity.class, AboutActivity.createIntent(from)).setup();
        // Idles so the store's first answers arrive before the screen is used.
        idle();
        return screen;
    }

    private static View row(AboutActivity about, int position) {
        RecyclerView list = about.inAppFragment.getView().findViewById(R.id.in_app_recycler_view);
        // findViewHolderForAdapterPosition returns null for a position that has no laid-out
        // holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds a subs SkuDetails from JSON with the given price and ISO-8601 period, such as P1M.
     */
    private static SkuDetails details(String id, String price, String period) throws Exception {
        return new SkuDetails(new JSONObject().put("productId", id).put("type", "subs")
                .put("price", price).put("subscriptionPeriod", period).toString());
    }

    private static Date daysFromNow(int days) {
        Calendar calendar = Calendar.getInstance();
        // A negative count gives a date in the past.
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next second, covering posted and briefly delayed
        // callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
