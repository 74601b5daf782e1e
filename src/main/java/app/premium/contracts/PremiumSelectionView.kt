package app.premium.contracts

import app.base.ContentViewProvider
import com.priritec.premium.ui.fragments.models.data.PremiumItemsState

/**
 * The premium catalogue's tabs, one page per item, with the subscribe button.
 */
interface PremiumSelectionView : ContentViewProvider {

    /** 1-based number of the page shown; null before the pager exists. */
    val currentPage: Int?

    /** Inflates the tabs and binds the subscribe button. */
    fun initViews()

    fun bindState(fragmentState: PremiumItemsState)

    fun unregisterPageListener()
}
