/*
 * On tap, runs a search on the trimmed search input, or shows the empty-input tab when that input
 * is null or only whitespace.
 */
package app.listeners

import android.view.View
import fragmentargs.HostFragment2
import app.ids2.DimenIds
import app.ui.listeners2.BaseClickListener

class SubmitTextClickListener(private val fragment: HostFragment2) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View?) {
        submitText()
    }

    private fun submitText() {
        val activity = fragment.schoolView ?: return
        val input = fragment.searchView?.searchInput?.text?.toString()?.trim()
        if (!input.isNullOrEmpty()) {
            fragment.searchRepository.isLoading = true
            // Clearing the items and setting loading first means earlier results are gone before
            // the new search starts.
            fragment.searchRepository.setItems(mutableListOf(), false)
            fragment.searchRepository.search(input)
        }
        else {
            activity.setSelectedTab(DimenIds.EMPTY_INPUT, 0)
        }
    }
}
