/*
 * Stand-in for Google Play Billing's com.android.billingclient.api.PurchasesUpdatedListener (the
 * library is not served here). The stand-in client never calls it: only a test's own call delivers
 * a purchase.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
