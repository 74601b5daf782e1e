package app.contracts

import android.view.View
import android.widget.Button
import app.base.ContentViewProvider

/**
 * The calendar sync view (app.invite.ui.UserSyncFragment) as its fragment, presenter and sync
 * button use it; the presenter observes the view model with it as the lifecycle owner.
 */
interface CalendarSyncView : ContentViewProvider {

    val root: View

    /** The sync button; null until the view is built. */
    var actionButton: Button?

    /** Starts the device-calendar sync of the given user's calendar feed. */
    fun syncCalendar(userId: Long, userName: String?)
}
