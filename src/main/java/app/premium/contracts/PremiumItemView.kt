package app.premium.contracts

import app.base.ContentViewProvider
import com.priritec.premium.ui.fragments.models.data.PremiumItem

/**
 * Shows a single premium item, or an error message in its place.
 */
interface PremiumItemView : ContentViewProvider {

    /** Inflates the item's views. */
    fun initViews()

    /** A null item shows every part as absent. */
    fun bindItem(item: PremiumItem?)

    fun setTitle(resultCode: String)

    fun showError(error: String)
}
