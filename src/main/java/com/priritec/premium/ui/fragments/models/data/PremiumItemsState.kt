package com.priritec.premium.ui.fragments.models.data

import uk.co.pelrevan.android.models.SubscriptionPackage

/**
 * premiumItems is typed Any, so any kind of element may be mixed in the list.
 */
class PremiumItemsState(
    val premiumItems: List<Any>,
    val premiumItem: PremiumItem?,
    val currentPlan: SubscriptionPackage?
)
