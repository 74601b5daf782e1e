/*
 * Forwards each finished text change to the events repository's onInputChanged with false as the
 * second argument, only while the host view exists; the two other callbacks do nothing.
 */
package app.ui.listeners4

import android.text.Editable
import android.text.TextWatcher
import app.screen.NewHomeworkView
import app.ui.listeners2.BaseClickListener

class InputTextWatcher(private val fragment: NewHomeworkView) : BaseClickListener(),
    TextWatcher {
    override fun afterTextChanged(s: Editable) {
        if (this.fragment.getSchoolView() != null) {
            this.fragment.getEventsRepository().onInputChanged(s, false)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}
