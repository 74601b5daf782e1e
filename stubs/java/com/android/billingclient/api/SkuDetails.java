/*
 * Stand-in for Google Play Billing's com.android.billingclient.api.SkuDetails (the library is not
 * served here): a product as the store's JSON ("productId", "type", "price", "subscriptionPeriod").
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject parsed;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.parsed = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return parsed.optString("productId");
    }

    public String getType() {
        return parsed.optString("type");
    }

    public String getPrice() {
        return parsed.optString("price");
    }

    public String getSubscriptionPeriod() {
        return parsed.optString("subscriptionPeriod");
    }
}
