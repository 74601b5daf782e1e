/*
 * Opens the reminder behind one list row by passing the row model's extracted value to the
 * fragment's showReminder.
 */
package app.ui.listeners

import android.view.View
import app.reminders2.ReminderInstanceItem
import app.ui.listeners2.BaseClickListener
import fendaza.ReminderView

class ItemClickListener(
    private val fragment: ReminderView,
    private val model: ReminderInstanceItem
) : BaseClickListener(),
    View.OnClickListener {
    override fun onClick(v: View) {
        fragment.showReminder(model.extract())
    }
}
