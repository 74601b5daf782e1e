/*
 * Creates a WebLinkOpenClickListener per WebLink for the NewHomeworkView given at construction.
 * create adapts the typed builder to the untyped ItemFactory interface.
 */
package app.factories2

import adapter.ItemAction
import adapter.ItemFactory
import app.screen.NewHomeworkView
import app.ui.listeners2.WebLinkOpenClickListener
import uk.co.pelrevan.android.db.entities.WebLink

internal class WebLinkPresenterFactory(
    private val fragment: NewHomeworkView,
) : ItemFactory {
    /** Constructs a [WebLinkOpenClickListener] from the [actionObject] parameter. */
    fun createPresenter(actionObject: WebLink): WebLinkOpenClickListener {
        return WebLinkOpenClickListener(fragment, actionObject)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(actionObject: Any): ItemAction {
        // A non-WebLink object throws ClassCastException at this cast.
        return createPresenter(actionObject as WebLink)
    }
}
