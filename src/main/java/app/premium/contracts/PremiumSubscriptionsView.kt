package app.premium.contracts

import com.priritec.premium.ui.fragments.contracts.PremiumSubscriptionsFragmentContract
import com.priritec.premium.ui.fragments.models.data.PremiumSubscriptionsItem
import app.state.ConnectionSource

/**
 * Keeps the subscription list and the current selection. The panel view and the view model are
 * attached by the screen; each change of the observed state is pushed to the panel.
 */
interface PremiumSubscriptionsView : ConnectionSource {

    var premiumSubscriptionsItems: List<PremiumSubscriptionsItem>?

    var selection: PremiumSubscriptionsItem?

    fun attachViewModel(viewModelContract: PremiumSubscriptionsFragmentContract.ViewModel)

    fun attachView(viewContract: PremiumSubscriptionsPanelView)

    fun refreshData()

    fun updateView()

    override fun publishState() = updateView()
}
