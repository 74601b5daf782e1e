/*
 * runSearch is reached only from onEditorAction, which filters by key and loading state. It reads
 * the trimmed search text and then either starts a search or resets the search tab.
 */
package app.listeners

import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import app.ids2.DimenIds
import app.ui.listeners2.BaseClickListener
import fragmentargs.HostFragment2

/**
 * EditorActionListener used by [HostFragment2]. When the done or enter key is pressed, run a search
 * with the entered text unless a search is already loading.
 */
class SearchEditorActionListener(private val mFragment: HostFragment2) : BaseClickListener(),
    OnEditorActionListener {

    private fun runSearch() {
        val view = mFragment.view ?: return
        val text = mFragment.searchView?.searchEditText?.text?.toString()?.trim()
        // TextUtils.isEmpty treats null and an empty string alike, so a missing search field or
        // text of only spaces takes the else branch.
        if (!TextUtils.isEmpty(text)) {
            // Loading is set before results are cleared and the search starts, so further done
            // presses are ignored until the flag is cleared.
            mFragment.presenter.isLoading = true
            mFragment.presenter.setResults(ArrayList(), false)
            mFragment.presenter.search(text)
        } else {
            view.setSelectedTab(DimenIds.TAB_SEARCH, 0)
            mFragment.presenter.setResults(ArrayList(), false)
        }
    }

    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        mFragment.view ?: return false
        if (actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == 66) {
            if (!mFragment.presenter.isLoading) {
                runSearch()
                return true
            }
        }
        return false
    }
}
