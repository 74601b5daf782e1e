/*
 * Supplies a fresh AttachmentClickListener per Attachment for the NewHomeworkView it was built
 * with. create accepts Any to satisfy ItemFactory and narrows it before delegating.
 */
package app.factories2

import adapter.ItemAction
import adapter.ItemFactory
import app.screen.NewHomeworkView
import app.ui.listeners4.AttachmentClickListener
import uk.co.pelrevan.android.db.entities.Attachment

internal class AttachmentPresenterFactory(
    private val fragment: NewHomeworkView,
) : ItemFactory {
    /** Constructs a [AttachmentClickListener] from the [actionObject] parameter. */
    fun createPresenter(actionObject: Attachment): AttachmentClickListener {
        return AttachmentClickListener(fragment, actionObject)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(actionObject: Any): ItemAction {
        // Throws ClassCastException unless the object is an Attachment.
        return createPresenter(actionObject as Attachment)
    }
}
