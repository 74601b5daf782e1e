package app.analytics3

import android.app.Activity
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTrackerProvider

/*
    A group of error handlers.

    Every call is passed on to each handler in the group. The group holds a screen
    tracking handler when an analytics tracker is available.
 */
class CompositeListener : BaseListener() {

    /**
     * Empty when no analytics tracker is available, so every call then does nothing.
     */
    private val listeners: ArrayList<ErrorHandler> = arrayListOf()

    init {
        AnalyticsTrackerProvider.get()?.let {
            listeners += ScreenTrackingListener(it)
        }
    }

    /**
     * Each handler's answer is ignored; the group always reports the screen as handled.
     */
    override fun isHandled(screen: Labeled): Boolean {
        for (listener in listeners) {
            listener.isHandled(screen)
        }
        return true
    }

    /**
     * Each handler's answer is ignored; the group always reports the event as handled.
     */
    override fun isHandledBy(event: UserProvider): Boolean {
        for (listener in listeners) {
            listener.isHandledBy(event)
        }
        return true
    }

    override fun logEvent( priority: Int, tag: String, msg: String ) {
        for (listener in listeners) {
            listener.logEvent(priority, tag, msg)
        }
    }

    override fun showDialog(activity: Activity) {
        for (listener in listeners) {
            listener.showDialog(activity)
        }
    }

    override fun reportError(throwable: Throwable) {
        for (listener in listeners) {
            listener.reportError(throwable)
        }
    }
}
