package app.listeners

import android.view.View
import android.view.View.OnFocusChangeListener
import app.presenter3.ModelProvider
import app.ui.listeners2.BaseClickListener

/**
 * OnFocusChangeListener used by [app.presenter3.ModelProvider] to trigger email validation when the field loses
 * focus.
 */
class PrimaryFocusLossListener(private val mFragment: ModelProvider) : BaseClickListener(), OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Focus changes that arrive after the view is gone are ignored.
        mFragment.view ?: return
        // Validation runs only when focus is lost, never when it is gained.
        if (!hasFocus) {
            mFragment.mapper.validateEmail()
        }
    }
}
