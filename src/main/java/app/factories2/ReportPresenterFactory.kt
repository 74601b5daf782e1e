/*
 * Makes a ForwardClickListener for a SubmissionEventModel, bound to the
 * SubmissionEventsFragmentComponent the factory holds. create is the untyped ItemFactory route
 * into createPresenter.
 */
package app.factories2

import adapter.ItemAction
import adapter.ItemFactory
import app.ui.listeners4.ForwardClickListener
import app.workset.models.SubmissionEventModel
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent

internal class ReportPresenterFactory(
    private val fragment: SubmissionEventsFragmentComponent,
) : ItemFactory {
    /** Constructs a [ForwardClickListener] from the [actionObject] parameter. */
    fun createPresenter(actionObject: SubmissionEventModel): ForwardClickListener {
        return ForwardClickListener(fragment, actionObject)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(actionObject: Any): ItemAction {
        // Throws ClassCastException when the object is not a SubmissionEventModel.
        return createPresenter(actionObject as SubmissionEventModel)
    }
}
