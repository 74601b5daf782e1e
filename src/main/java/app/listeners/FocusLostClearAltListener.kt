/*
 * Calls fetcher.clear when the watched view loses focus; gaining focus, or a null schoolView, does
 * nothing.
 */
package app.listeners

import android.view.View
import app.presenter3.FetcherHost
import app.ui.listeners2.BaseClickListener

class FocusLostClearAltListener(private val fragment: FetcherHost) : BaseClickListener(), View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        fragment.schoolView ?: return
        if (!hasFocus) {
            fragment.fetcher.clear()
        }
    }
}
