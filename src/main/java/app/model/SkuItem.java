package app.model;

import com.android.billingclient.api.SkuDetails;

import java.util.Date;

import app.samples.Preferences;

/**
 * One purchasable item: a one-time product, a subscription, or the samples of one language.
 */
public final class SkuItem {

    // Store product id
    public final String id;
    public final String title;
    public final String description;

    // Local price in dollars, shown while the store has sent no details
    public double price;

    /**
     * Only a subscription also needs a paid-until date ahead to count as bought.
     */
    public boolean isSubscription;

    // Language whose samples the item unlocks (0 for the other items)
    public int langId;

    public int limit;

    // The store's details, null until the store lists the product
    public SkuDetails details;

    // End of the running subscription period, worked out when a purchase arrives
    public Date expirationDate;

    /**
     * Paid item with a local price. langId stays 0.
     */
    public SkuItem(String id, String title, String description, double price, boolean isSubscription) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.price = price;
        this.isSubscription = isSubscription;
    }

    /**
     * Language item: its price is 0 and it is not a subscription until changed.
     */
    public SkuItem(String id, String title, String description, int langId) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.langId = langId;
    }

    // Key of the item in the stored purchase keys. The keys are stored joined, so each ends
    // with ';' to keep one id from matching inside a longer one.
    public String getKey() {
        // e.g. stored "pro2;" does not contain "pro;", so buying "pro2" does not mark "pro" as
        // bought.
        return id + ";";
    }

    // Stored paid-until date; a past date when none is stored
    public Date getExpiry() {
        return Preferences.getSubscriptionDate(getKey());
    }

    // Bought when its key is stored; a subscription also needs its paid-until date ahead
    public boolean isPurchased() {
        // With no keys stored, the default "" means nothing is bought.
        String keys = Preferences.getPrefs().getString("inAppKeyStrings", "");
        // The expiry is read only for a subscription, and it must be after now.
        return keys.contains(getKey()) && (!isSubscription || getExpiry().after(new Date()));
    }
}
