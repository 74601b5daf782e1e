package app.analytics3

import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker
import registry.TypeAdapterRegistry

/*
    Analytics handler - reports screens to the analytics tracker while tracking is enabled,
    and passes events to the adapter registered for their type.
 */
class ScreenTrackingListener(
    mHelper: AnalyticsTracker
) : BaseListener() {

    private val helper: AnalyticsTracker = mHelper
    private val handlers: TypeAdapterRegistry = TypeAdapterRegistry(mHelper)

    /**
     * Sets the tracker's screen name only while tracking is enabled, and returns whether it did.
     */
    override fun isHandled(screen: Labeled): Boolean {
        if (helper.isEnabled) {
            helper.setCurrentScreen(screen.label())
            return true
        }
        return false
    }

    /**
     * False when no adapter is registered for the event's class name, or when the adapter rejects
     * the event.
     */
    override fun isHandledBy(event: UserProvider): Boolean =
        handlers.getAdapter(event.javaClass.name)?.accepts(event) == true

    override fun logEvent(priority: Int, tag: String, msg: String) = Unit

    override fun reportError(throwable: Throwable) = Unit
}
