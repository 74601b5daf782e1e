package app.listeners

import android.text.Editable
import android.text.TextWatcher
import app.presenter3.FetcherHost
import app.ui.listeners2.BaseClickListener

/**
 * Pushes each edit of the consent step's password field into the step's state. The password is
 * kept as typed (spaces are the password checker's to refuse).
 */
class PasswordTextWatcher(private val mFragment: FetcherHost) : BaseClickListener(), TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        mFragment.view ?: return
        mFragment.settingsModel.password = s?.toString()
    }
}
