/*
 * Copies the edited text into eventsRepository as the title after every change, skipping updates
 * while the fragment is not added; the before and during callbacks do nothing.
 */
package app.ui.listeners

import android.text.Editable
import android.text.TextWatcher
import app.ui.listeners2.BaseClickListener
import fendaza.ReminderViewModel

class TextChangeWatcher(private val fragment: ReminderViewModel) : BaseClickListener(),
    TextWatcher {
    override fun afterTextChanged(s: Editable) {
        if (fragment.isAdded) {
            fragment.eventsRepository.setTitle(s)
        }
    }

    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
    }
}
