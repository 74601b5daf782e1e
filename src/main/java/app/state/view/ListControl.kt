package app.state.view

import android.widget.CompoundButton
import app.base.ContentViewProvider
import selection.users.ContentSelectionItem
import uk.co.pelrevan.android.models.AppEntity

/**
 * The list view of a content selection screen, as its state fills it and as its listeners drive
 * it: the search input, the "select all" toggle and the listed models.
 */
interface ListControl : ContentViewProvider {

    fun showItems(items: ArrayList<AppEntity>, selector: ContentSelectionItem?, message: String, animate: Boolean)

    fun showError(resultCode: String)

    fun notifyReady()

    fun onInputChanged(text: String)

    fun onToggleChecked()

    fun onToggleUnchecked()

    fun toggleButton(): CompoundButton?

    /** The listed model with this id, or null when none is listed. */
    fun findModel(id: Long): AppEntity?

    fun onModelSelected(model: AppEntity)
}
