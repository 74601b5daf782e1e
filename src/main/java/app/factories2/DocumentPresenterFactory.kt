/*
 * Produces an AddProfileClickListener for a ProfileListItem and the stored WorksetTeacherView,
 * with one new instance per call.
 */
package app.factories2

import adapter.ItemAction
import adapter.ItemFactory
import app.screen.WorksetTeacherView
import app.ui.listeners4.AddProfileClickListener
import app.workset.models.ProfileListItem

class DocumentPresenterFactory(
    private val fragment: WorksetTeacherView,
) : ItemFactory {
    fun createPresenter(actionObject: ProfileListItem): AddProfileClickListener {
        return AddProfileClickListener(fragment, actionObject)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(actionObject: Any): ItemAction {
        // ItemFactory hands over Any, so a non-ProfileListItem throws ClassCastException here.
        return createPresenter(actionObject as ProfileListItem)
    }
}
