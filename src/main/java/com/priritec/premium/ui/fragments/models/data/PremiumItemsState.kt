/*
 * Groups a list of premium items with one optional premium item and an optional current plan; it
 * has no behaviour.
 */
package com.priritec.premium.ui.fragments.models.data

import uk.co.pelrevan.android.models.SubscriptionPackage

class PremiumItemsState(
    val premiumItems: List<PremiumItem>,
    val premiumItem: PremiumItem?,
    val currentPlan: SubscriptionPackage?
)
