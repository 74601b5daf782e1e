/*
 * Stand-in for Google Play Billing's com.android.billingclient.api.Purchase (the library is not served
 * here): only the members the app calls. A purchase exists only where a test builds one from its JSON;
 * nothing in the app or this stand-in makes one, so the app stays unpaid.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final String originalJson;
    private final String signature;
    private final JSONObject parsed;

    /** As the library: the purchase as the store's JSON ("productId", "purchaseToken", "acknowledged"). */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.parsed = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return parsed.optString("productId");
    }

    public String getPurchaseToken() {
        return parsed.optString("purchaseToken");
    }

    public boolean isAcknowledged() {
        return parsed.optBoolean("acknowledged", true);
    }

    /** As the library: the store's "purchaseState" 4 is a pending payment, any other a paid one. */
    public int getPurchaseState() {
        return parsed.optInt("purchaseState", 0) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}
