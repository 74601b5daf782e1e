package app.premium.contracts

import app.state.ConnectionSource
import com.priritec.premium.ui.fragments.contracts.PremiumDetailsFragmentContract

/**
 * Keeps one premium item and the profile's plan; the item view and the view model are attached by
 * the screen, and each change is pushed to the item view.
 */
interface PremiumDetailsView : ConnectionSource {

    override var dataAccessId: Long

    fun setPremiumItemId(premiumItemId: Long)

    /** Starts observing the view model (once). */
    fun start()

    fun attachViewContract(viewContract: PremiumItemView)

    fun attachViewModel(viewModelContract: PremiumDetailsFragmentContract.ViewModel)

    fun applyPremiumPlanDisplay()

    override fun publishState() = applyPremiumPlanDisplay()
}
