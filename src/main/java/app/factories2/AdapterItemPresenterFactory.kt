/*
 * Builds a new ResetFilterClickListener for an AssignmentAdapterModel row, bound to the
 * WorksetSubmissionView given at construction. create is the untyped ItemFactory entry: it narrows
 * its argument and delegates to createPresenter.
 */
package app.factories2

import adapter.ItemAction
import adapter.ItemFactory
import app.screen.WorksetSubmissionView
import app.ui.listeners4.ResetFilterClickListener
import uk.co.pelrevan.android.ui.adapters.models.AssignmentAdapterModel

class AdapterItemPresenterFactory(
    private val mFragment: WorksetSubmissionView,
) : ItemFactory {
    fun createPresenter(actionObject: AssignmentAdapterModel): ResetFilterClickListener {
        return ResetFilterClickListener(mFragment, actionObject)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(actionObject: Any): ItemAction {
        // Any argument that is not an AssignmentAdapterModel throws ClassCastException here.
        return createPresenter(actionObject as AssignmentAdapterModel)
    }
}
