/*
 * Trims leading and trailing characters with codes at or below a space's from the edited text and
 * sends the rest to the host's search delegate, while the host has a current view.
 */
package app.ui.listeners2

import android.text.Editable
import android.text.TextWatcher
import fragmentargs.InviteCodeHost

/**
 * Search text on watch event
 */
class SearchTextWatcher constructor(private val mFragment: InviteCodeHost) : BaseClickListener(), TextWatcher {

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        mFragment.currentHostView()?.let {
            val delegate = mFragment.searchDelegate()
            var start = 0
            var end = editable.toString().length - 1
            // While false the loop moves start past leading characters; at the first kept
            // character it turns true and the loop moves end back instead.
            var doStart = false
            // trim characters up to and including the space from both ends
            while (start <= end) {
                val index = if (doStart) end else start
                if (editable.toString()[index].code <= ' '.code) {
                    if (doStart) {
                        end--
                    } else {
                        start++
                    }
                } else {
                    if (doStart) {
                        break
                    }
                    doStart = true
                }
            }
            // For example, "  ab " leaves start 2 and end 3 and sends "ab"; empty or all-blank
            // text ends with start one past end and sends an empty string.
            delegate.onSearchText(editable.toString().subSequence(start, end + 1).toString())
        }
    }
}
