/*
 * Wraps a UserListItem and the InsightDetailsView from construction in a new NoOpClickListener.
 */
package app.factories2

import adapter.ItemAction
import adapter.ItemFactory
import app.screen.InsightDetailsView
import app.ui.listeners4.NoOpClickListener
import app.workset.models.UserListItem

internal class EventPresenterFactory(
    private val fragment: InsightDetailsView,
) : ItemFactory {
    fun createPresenter(actionObject: UserListItem): NoOpClickListener {
        return NoOpClickListener(fragment, actionObject)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(actionObject: Any): ItemAction {
        // Narrows the untyped ItemFactory argument; anything other than a UserListItem throws
        // ClassCastException.
        return createPresenter(actionObject as UserListItem)
    }
}
