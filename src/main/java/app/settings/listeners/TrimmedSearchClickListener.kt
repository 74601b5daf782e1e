/*
 * Runs a search with the trimmed text from the search field when clicked. Non-empty text sets the
 * searching flag, clears the results and starts the search; empty text shows the empty-search
 * message and clears the results.
 */
package app.settings.listeners

import android.text.TextUtils
import android.view.View
import app.ui.listeners2.BaseClickListener
import fragmentargs.HostFragment2
import app.navigation4.StringIds

class TrimmedSearchClickListener(private val fragment: HostFragment2) : BaseClickListener(),
    View.OnClickListener {
    private fun submitSearch() {
        // Without schoolView nothing happens, not even clearing results.
        val host = fragment.schoolView ?: return

        val provider = fragment.provider
        val editText = provider?.searchEditText
        // A missing provider, field or text leaves trimmed null, which counts as empty below.
        val query = editText?.text?.toString()
        var trimmed: String? = null

        if (query != null) {
            val len = query.length
            var st = 0
            var off = 0
            // valLen is the last index kept; st is the first. off is 0 while scanning from the
            // front and 1 once the back end is being trimmed.
            var valLen = len - 1

            var chars = query.toCharArray()

            // Strips leading and trailing characters up to and including ' '
            while (st <= valLen) {
                // Example: "  ab " advances st to 2, then valLen falls from 4 to 3, giving "ab".
                // An all-blank query pushes st past valLen and yields "".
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

            // The length valLen + 1 - st is 0 for empty or all-blank input, never negative.
            trimmed = String(chars, st, valLen + 1 - st)
        }

        // Both null and "" go to the else branch, so the non-null assertion is safe only on this
        // path.
        if (!TextUtils.isEmpty(trimmed)) {
            fragment.viewModel.isSearching = true
            fragment.viewModel.updateResults(ArrayList(), false)
            fragment.viewModel.search(trimmed!!)
        } else {
            // Shows the empty-search message with argument 0 and clears the results, so no stale
            // results remain.
            host.setSelectedTab(StringIds.emptySearchMessage, 0)
            fragment.viewModel.updateResults(ArrayList(), false)
        }
    }

    override fun onClick(v: View) {
        submitSearch()
    }
}
