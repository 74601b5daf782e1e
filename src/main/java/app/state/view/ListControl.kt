package app.state.view

import app.base.ContentViewProvider
import selection.users.ContentSelectionItem
import uk.co.pelrevan.android.models.AppEntity

/**
 * The list view of a content selection screen.
 */
interface ListControl : ContentViewProvider {

    fun showItems(items: ArrayList<AppEntity>, selector: ContentSelectionItem?, message: String, animate: Boolean)

    fun showError(resultCode: String)

    fun notifyReady()
}
