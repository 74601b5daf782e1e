/*
 * Turns a ProfileListItem into a new ExpandToggleClickListener tied to the factory's
 * WorksetTeacherView.
 */
package app.factories2

import adapter.ItemAction
import adapter.ItemFactory
import app.screen.WorksetTeacherView
import app.ui.listeners4.ExpandToggleClickListener
import app.workset.models.ProfileListItem

class TaskPresenterFactory(
    private val fragment: WorksetTeacherView,
) : ItemFactory {
    fun createPresenter(actionObject: ProfileListItem): ExpandToggleClickListener {
        return ExpandToggleClickListener(fragment, actionObject)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(actionObject: Any): ItemAction {
        // create casts the ItemFactory argument, throwing ClassCastException for anything but a
        // ProfileListItem.
        return createPresenter(actionObject as ProfileListItem)
    }
}
