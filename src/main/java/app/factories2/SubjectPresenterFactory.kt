package app.factories2

import adapter.ItemAction
import adapter.ItemFactory
import app.screen.WorksetSubmissionView
import app.ui.listeners4.PremiumToggleListener
import app.workset.models.ToDoListItemModel

internal class SubjectPresenterFactory(
    private val fragment: WorksetSubmissionView,
) : ItemFactory {
    /** Constructs a [PremiumToggleListener] from the [actionObject] parameter. */
    fun createPresenter(actionObject: ToDoListItemModel): PremiumToggleListener {
        return PremiumToggleListener(fragment, actionObject)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(actionObject: Any): ItemAction {
        // Other types fail here with ClassCastException.
        return createPresenter(actionObject as ToDoListItemModel)
    }
}
