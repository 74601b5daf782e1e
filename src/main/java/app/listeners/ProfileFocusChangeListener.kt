/*
 * Runs the host mapper's first-name validation whenever the watched field loses focus, as long as
 * the host still has a view.
 */
package app.listeners

import android.view.View
import android.view.View.OnFocusChangeListener
import app.presenter3.ModelProvider
import app.ui.listeners2.BaseClickListener

/**
 * Validates the first name field when it loses focus.
 */
class ProfileFocusChangeListener(private val mFragment: ModelProvider) :
    BaseClickListener(), OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        mFragment.view ?: return
        // Gaining focus triggers nothing.
        if (!hasFocus) {
            mFragment.mapper.validateFirstName()
        }
    }
}
