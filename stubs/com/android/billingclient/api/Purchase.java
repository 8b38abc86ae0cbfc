// Stand-in for Play Billing's Purchase: a purchase the store holds, kept as its JSON
// ("productId", "purchaseToken", "purchaseTime", "acknowledged").
package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    // The purchase's JSON
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    // Purchase state: 1 is PURCHASED, the only state the stand-in store holds
    public int a() {
        // Real Purchase can also report PENDING; this cannot.
        return 1;
    }

    // Purchase token
    public String b() {
        return c.optString("purchaseToken");
    }

    // Ids of the products bought
    public ArrayList<String> c() {
        ArrayList<String> skus = new ArrayList<>();
        if (c.has("productId"))
            skus.add(c.optString("productId"));
        return skus;
    }
}
