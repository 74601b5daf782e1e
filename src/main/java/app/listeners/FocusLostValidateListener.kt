/*
 * Calls fetcher.validate when the watched view loses focus; gaining focus, or a null schoolView,
 * does nothing.
 */
package app.listeners

import android.view.View
import app.presenter3.FetcherHost
import app.ui.listeners2.BaseClickListener

class FocusLostValidateListener(private val fragment: FetcherHost) : BaseClickListener(), View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        fragment.schoolView ?: return
        if (!hasFocus) {
            fragment.fetcher.validate()
        }
    }
}
