package app.factories2

import adapter.ItemAction
import adapter.ItemFactory
import app.screen.WorksetSubmissionView
import app.ui.listeners4.ItemCheckedChangeListener
import app.workset.models.ToDoListItemModel

internal class AssessmentPresenterFactory(
    private val fragment: WorksetSubmissionView,
) : ItemFactory {
    /** Constructs a [ItemCheckedChangeListener] from the [actionObject] parameter. */
    fun createPresenter(actionObject: ToDoListItemModel): ItemCheckedChangeListener {
        return ItemCheckedChangeListener(fragment, actionObject)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(actionObject: Any): ItemAction {
        // Any other argument type throws ClassCastException, and each call yields a new listener.
        return createPresenter(actionObject as ToDoListItemModel)
    }
}
