package app.listeners

import android.view.View
import app.presenter3.ModelProvider
import app.ui.listeners2.BaseClickListener

/**
 * Validates the last name when focus is lost; gaining focus does nothing.
 */
class FocusLostUpdateListener(private val fragment: ModelProvider) : BaseClickListener(), View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        fragment.schoolView ?: return
        if (!hasFocus) {
            fragment.mapper.validateLastName()
        }
    }
}
