package contracts

import app.base.ContentViewProvider
import com.priritec.settings.ui.fragments.models.data.PersonalizationItem
import uk.co.pelrevan.android.models.AppEntity

/**
 * The personalisation view (app.invite.ui.PersonalizationFragment) as its presenter, fragment and
 * colour rows use it; the presenter observes the view model with it as the lifecycle owner.
 * showPersonalization, showRefreshing, showSelection and clearSelection are the presenter's names
 * for showData, setLoading, removeItem (which selects the item's row) and refreshItems.
 */
interface PersonalizationView : ContentViewProvider {

    /** Builds the colour grid. */
    fun bindViews()

    fun showData(data: ArrayList<*>, deletedItem: PersonalizationItem?, silent: Boolean)

    fun refreshItems()

    fun removeItem(model: AppEntity)

    fun setLoading(loading: Boolean)

    /** Sends the colour as the user's primary colour. */
    fun updateProfileColor(colorHex: String)

    fun handleResult(resultCode: String)

    fun showError(error: String)

    fun showPersonalization(items: ArrayList<PersonalizationItem>, selection: AppEntity?, skipAnimation: Boolean) =
        showData(items, selection as? PersonalizationItem, skipAnimation)

    fun showRefreshing(refreshing: Boolean) = setLoading(refreshing)

    fun showSelection(selection: AppEntity) = removeItem(selection)

    fun clearSelection() = refreshItems()
}
