/*
 * Filters eventsRepository with the edited text after every change, passing false as the second
 * argument. The before-change and on-change callbacks are empty, and nothing runs while schoolView
 * is null.
 */
package app.ui.listeners4

import android.text.Editable
import android.text.TextWatcher
import app.screen.NewHomeworkView
import app.ui.listeners2.BaseClickListener

class SearchTextWatcher2(private val fragment: NewHomeworkView) : BaseClickListener(), TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
        if (fragment.schoolView != null) {
        fragment.eventsRepository.filter(s, false)
        }
    }
}
