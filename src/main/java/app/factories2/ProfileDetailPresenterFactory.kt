/*
 * Pairs each SubmissionRow with the WorksetTeacherDetailsView in a new SubmissionEventsListener.
 */
package app.factories2

import adapter.ItemAction
import adapter.ItemFactory
import app.screen.WorksetTeacherDetailsView
import app.ui.listeners4.SubmissionEventsListener
import app.model2.SubmissionRow

class ProfileDetailPresenterFactory(
    private val fragment: WorksetTeacherDetailsView,
) : ItemFactory {
    fun createPresenter(actionObject: SubmissionRow): SubmissionEventsListener {
        return SubmissionEventsListener(fragment, actionObject)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(actionObject: Any): ItemAction {
        // This is the entry from ItemFactory; the cast throws ClassCastException unless it is
        // given a SubmissionRow.
        return createPresenter(actionObject as SubmissionRow)
    }
}
