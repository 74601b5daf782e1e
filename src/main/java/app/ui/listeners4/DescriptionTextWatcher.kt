package app.ui.listeners4

import android.text.Editable
import android.text.TextWatcher
import app.screen.WorksetPresenters
import app.ui.listeners2.BaseClickListener

/**
 * Hands the to-do item's title, as typed, to the events repository; an empty field is no title.
 */
class DescriptionTextWatcher(private val fragment: WorksetPresenters) : BaseClickListener(),
    TextWatcher {
    override fun afterTextChanged(s: Editable) {
        fragment.getEventsRepository().setTitle(s.toString().ifBlank { null })
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}
