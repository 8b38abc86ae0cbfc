// Stand-in for Play Billing's SkuDetails: a product as the store lists it, kept as its JSON
// ("productId", "type", and "price", "subscriptionPeriod", "packageName" where the store sends them).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    // The product's JSON
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        b = new JSONObject(json);
    }

    // Product id
    public String a() {
        return b.optString("productId");
    }

    // Product type: "inapp" or "subs"
    public String b() {
        return b.optString("type");
    }

    // Package the product belongs to, "" when the store sends none
    public String c() {
        return b.optString("packageName");
    }
}
