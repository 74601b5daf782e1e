package app.factories2

import adapter.ItemAction
import adapter.ItemFactory
import app.screen.WorksetSubmissionView
import app.ui.listeners4.ToDoItemClickListener
import app.workset.models.ToDoListItemModel

internal class CommentPresenterFactory(
    private val fragment: WorksetSubmissionView,
) : ItemFactory {
    /** Constructs a [ToDoItemClickListener] from the [actionObject] parameter. */
    fun createPresenter(actionObject: ToDoListItemModel): ToDoItemClickListener {
        return ToDoItemClickListener(fragment, actionObject)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(actionObject: Any): ItemAction {
        // Fails with ClassCastException for any other type.
        return createPresenter(actionObject as ToDoListItemModel)
    }
}
