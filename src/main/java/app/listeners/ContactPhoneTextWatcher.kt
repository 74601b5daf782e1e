package app.listeners

import android.text.Editable
import android.text.TextWatcher
import app.presenter3.FetcherHost
import app.ui.listeners2.BaseClickListener

/**
 * Pushes each edit of the email confirmation field into the settings model, trimmed of surrounding
 * whitespace.
 */
class ContactPhoneTextWatcher(private val mFragment: FetcherHost) :
    BaseClickListener(), TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Edits that arrive while the fragment has no view are dropped.
        mFragment.view ?: return
        val settingsModel = mFragment.settingsModel
        // A null Editable passes null through rather than an empty string.
        settingsModel.emailConfirmation = s?.toString()?.trim()
    }

}
