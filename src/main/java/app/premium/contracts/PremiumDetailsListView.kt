package app.premium.contracts

import app.state.ConnectionSource
import com.priritec.premium.ui.fragments.contracts.PremiumDetailsListFragmentContract
import com.priritec.premium.ui.fragments.models.data.PremiumItem

/**
 * Keeps the premium catalogue's items, the selected one and the profile's plan; the selection view
 * and the view model are attached by the screen, and each change is pushed to the selection view.
 */
interface PremiumDetailsListView : ConnectionSource {

    override var dataAccessId: Long

    /** The item the catalogue opens at; it becomes the selection on the first retry. */
    fun setPremiumItemId(premiumItemId: Long?)

    fun setSelection(selection: PremiumItem?)

    /** Starts observing the view model (once). */
    fun start()

    fun attachViewContract(viewContract: PremiumSelectionView)

    fun attachViewModel(viewModelContract: PremiumDetailsListFragmentContract.ViewModel)

    fun applyPremiumPlanDisplay()

    override fun publishState() = applyPremiumPlanDisplay()
}
