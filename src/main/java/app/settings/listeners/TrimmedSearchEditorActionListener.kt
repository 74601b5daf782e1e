/*
 * Starts a search from the keyboard's Done action or the Enter key, using the search field text
 * with characters up to ' ' trimmed from both ends. Non-empty text sets the searching flag, clears
 * the results and searches; empty or missing text shows the empty-search message and clears the
 * results. The listener consumes only the events that trigger this.
 */
package app.settings.listeners

import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.ui.listeners2.BaseClickListener
import fragmentargs.HostFragment2
import app.navigation4.StringIds

class TrimmedSearchEditorActionListener(private val fragment: HostFragment2) : BaseClickListener(),
    TextView.OnEditorActionListener {
    private fun submitSearch() {
        // Without schoolView nothing happens at all.
        val host = fragment.schoolView ?: return

        val provider = fragment.provider
        val editText = provider?.searchEditText
        // A missing provider, field or text leaves trimmed null, which takes the empty path.
        val query = editText?.text?.toString()
        var trimmed: String? = null

        if (query != null) {
            val len = query.length
            var st = 0
            var off = 0
            // valLen starts at the last index, -1 for an empty query, so the loop is skipped and
            // an empty string results.
            var valLen = len - 1

            var chars = query.toCharArray()

            // Strips leading and trailing characters up to and including ' '
            while (st <= valLen) {
                // off selects which end is tested. Example: " x  " moves st to 1, then valLen
                // drops from 3 to 1, keeping "x".
                val spaceFlag = if (chars[if (off == 0) st else valLen] <= ' ') 1 else 0

                if (off == 0) {
                    if (spaceFlag == 0) {
                        off = 1
                    } else {
                        st++
                    }
                } else {
                    if (spaceFlag == 0) {
                        break
                    }

                    valLen--
                }
            }

            // For all-blank input st ends at len and valLen at len - 1, so the length is 0.
            trimmed = String(chars, st, valLen + 1 - st)
        }

        // Null or empty text takes the else branch, so the non-null assertion is reached only with
        // text.
        if (!TextUtils.isEmpty(trimmed)) {
            fragment.viewModel.isSearching = true
            fragment.viewModel.updateResults(ArrayList(), false)
            fragment.viewModel.search(trimmed!!)
        } else {
            // Shows the empty-search message with argument 0 and clears the results.
            host.setSelectedTab(StringIds.emptySearchMessage, 0)
            fragment.viewModel.updateResults(ArrayList(), false)
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Because && binds before ||, the isLoading check applies only to Enter; Done triggers a
        // search even while loading. Both need a host activity.
        if (fragment.hostActivity != null && (actionId == EditorInfo.IME_ACTION_DONE ||
                    event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && !fragment.viewModel.isLoading)
        ) {
            submitSearch()

            // True marks the action as handled.
            return true
        }

        // False leaves unhandled actions, and Enter while loading, to the default editor handling.
        return false
    }
}
