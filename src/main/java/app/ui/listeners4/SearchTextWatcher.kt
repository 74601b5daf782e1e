/*
 * Applies each finished text edit as a query on the fragment's events repository and then
 * invalidates the options menu.
 */
package app.ui.listeners4

import android.text.Editable
import android.text.TextWatcher
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent

class SearchTextWatcher(private val fragment: SubmissionEventsFragmentComponent): BaseClickListener(), TextWatcher {
    override fun afterTextChanged(s: Editable) {
        // A null school view skips both the query and the menu invalidation.
        val component = fragment.schoolView ?: return
        val repository = fragment.eventsRepository
        // This passes false as the second argument, and the menu is invalidated after every edit.
        repository.applyQuery(s, false)
        component.invalidateOptionsMenu()
    }

    /**
     * The before and during callbacks are left empty, so only the final text is acted on.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
