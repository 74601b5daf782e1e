/*
 * Forwards a checkbox toggle on one reminder instance row to reasonsRepository.updateInstance with
 * the row model's extracted value and the new checked state; the toggle is dropped when
 * reasonsRepository is null.
 */
package app.ui.listeners

import android.widget.CompoundButton
import app.reminders2.ReminderInstanceItem
import app.ui.listeners2.BaseClickListener
import fendaza.ReminderView

class ItemCheckedChangeListener(
    private val fragment: ReminderView,
    private val model: ReminderInstanceItem
) : BaseClickListener(),
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        fragment.reasonsRepository?.updateInstance(
            model.extract(),
            isChecked
        )
    }
}
