package app.listeners

import android.view.View
import app.presenter3.ModelProvider
import app.ui.listeners2.BaseClickListener

/**
 * Checks the email confirmation when focus is lost; gaining focus is ignored.
 */
class FocusLostPanelListener(private val fragment: ModelProvider) : BaseClickListener(), View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        fragment.schoolView ?: return
        if (!hasFocus) {
            fragment.mapper.validateEmailMatch()
        }
    }
}
