/*
 * Builds a calendar-sync settings screen. createView inflates the layout only when the partial's
 * schoolView is present, tints the sync button from a colour resource and binds a
 * CalendarPermissionClickListener to it. syncCalendar starts a CalendarSyncTask for the chosen
 * user, using the schoolView's background and its current user.
 */
package app.invite.ui

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.async.CalendarSyncTask
import app.base.BaseScreen
import app.requests2.CalendarSyncRequest
import app.settings.listeners.CalendarPermissionClickListener
import app.settings.res.IdRes
import app.settings.res.LayoutRes
import app.contracts.CalendarSyncView
import res.ColorRes
import settingsfragments.CalendarSyncSettingsFragment

class UserSyncFragment(partial: CalendarSyncSettingsFragment, inflater: LayoutInflater, container: ViewGroup?) : BaseScreen(partial, inflater, container), CalendarSyncView {

    override lateinit var root: View
    override var actionButton: Button? = null

    override fun createView() {
        if ((partial as CalendarSyncSettingsFragment).schoolView != null) {
            root = layoutInflater.inflate(LayoutRes.userSync, container, false)
            actionButton = root.findViewById(IdRes.syncButton)

            actionButton?.let {
                // ViewCompat applies the background tint in a way that works across API levels.
                ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(ContextCompat.getColor(root.context, ColorRes.actionButtonTint)))
            }
            bindClickListener(partial as CalendarSyncSettingsFragment)
        }
    }

    override fun syncCalendar(userId: Long, userName: String?) {
        val view = (partial as CalendarSyncSettingsFragment).schoolView
        val user = view?.currentUser

        if (view != null && user != null) {
            // A zero userId or a null userName starts nothing, as does a missing schoolView or
            // current user; neither case gives any error or feedback.
            if (userId != 0L && userName != null) {
                val request = CalendarSyncRequest()
                request.syncUserId = userId
                request.syncUserName = userName

                CalendarSyncTask(view.background, user, request).runOnExecutor()
            }
        }
    }

    private fun bindClickListener(partial: CalendarSyncSettingsFragment) {
        actionButton?.setOnClickListener(CalendarPermissionClickListener(partial))
    }
}
