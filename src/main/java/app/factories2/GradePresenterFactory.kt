package app.factories2

import adapter.ItemAction
import adapter.ItemFactory
import app.screen.WorksetSubmissionView
import app.ui.listeners4.ResetClickListener
import app.workset.models.ToDoListItemModel

internal class GradePresenterFactory(
    private val fragment: WorksetSubmissionView,
) : ItemFactory {
    /** Constructs a [ResetClickListener] from the [actionObject] parameter. */
    fun createPresenter(actionObject: ToDoListItemModel): ResetClickListener {
        return ResetClickListener(fragment, actionObject)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(actionObject: Any): ItemAction {
        // A wrong argument type surfaces here as ClassCastException.
        return createPresenter(actionObject as ToDoListItemModel)
    }
}
