/*
 * Launches DefaultReminderUpsertActivity to edit the current reminder, identified by
 * eventsRepository.dataAccessId, and asks it to reset any draft state; does nothing without a
 * schoolView.
 */
package app.ui.listeners

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.listeners2.BaseClickListener
import com.priritec.reminders.ui.DefaultReminderUpsertActivity
import fendaza.ReminderView

internal class ReminderEditClickListener(private val fragment: ReminderView) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val activity = fragment.schoolView
        if (activity != null) {
            val intent = Intent(activity.context, DefaultReminderUpsertActivity::class.java)
            // These key strings must match the ones the launched activity reads from its extras,
            // or it sees default values instead.
            val extras = Bundle()
            extras.putLong(
                "dataAccessId",
                fragment.eventsRepository.dataAccessId
            )
            extras.putBoolean(
                "resetDraftState",
                true
            )
            intent.putExtras(extras)
            activity.launchIntent(intent)
        }
    }
}
