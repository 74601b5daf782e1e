package app.premium.contracts

import app.base.ContentViewProvider
import com.priritec.premium.ui.fragments.models.data.PremiumSubscriptionsItem

/**
 * Panel of the subscriptions screen: the packages on offer with the selected one's buy controls,
 * the payment messages, and the way on to the free tier.
 */
interface PremiumSubscriptionsPanelView : ContentViewProvider {

    /** Inflates the panel and binds its buy button. */
    fun setupView()

    /**
     * Shows the items, rebuilt only when shouldReset is set; an empty list shows the empty state
     * (the short message while refreshing).
     */
    fun updateSubscriptions(
        data: List<Any>,
        shouldReset: Boolean,
        selectedItem: PremiumSubscriptionsItem?,
        attachMargin: Boolean
    )

    fun showError(error: String)

    fun showTitle(resultCode: String)

    /** Payment pending. */
    fun showFirstBadge()

    /** Payment already bought. */
    fun showSecondBadge()

    /** Payment made on another platform. */
    fun showThirdBadge()

    /** Any other payment error. */
    fun showFourthBadge()

    /** Opens the free tier's screen after the free package is taken. */
    fun openFensaDex()
}
