/*
 * Gives each ProfileListItem a new WorksetOpenClickListener tied to the WorksetTeacherView held by
 * the factory.
 */
package app.factories2

import adapter.ItemAction
import adapter.ItemFactory
import app.screen.WorksetTeacherView
import app.ui.listeners4.WorksetOpenClickListener
import app.workset.models.ProfileListItem

class LinkPresenterFactory(
    private val fragment: WorksetTeacherView,
) : ItemFactory {
    fun createPresenter(actionObject: ProfileListItem): WorksetOpenClickListener {
        return WorksetOpenClickListener(fragment, actionObject)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(actionObject: Any): ItemAction {
        // create narrows the ItemFactory argument, and any other type throws ClassCastException.
        return createPresenter(actionObject as ProfileListItem)
    }
}
