package app.attachment

import uk.co.pelrevan.android.ui.actions.Invocable
import java.lang.ref.WeakReference

/**
 * An invocable tied to the widget that asked for the work, held weakly: while the widget lives,
 * the channel hands it the operation's progress and result; once it is gone, the result waits in
 * the channel's cache for the next request with the same id.
 */
abstract class Action(widget: Any?) : Invocable {

    val widgetRef: WeakReference<Any?> = WeakReference(widget)

    /**
     * Progress of the operation, as reported while it runs; nothing by default.
     */
    open fun onProgressReport(progress: Int) {
    }
}
