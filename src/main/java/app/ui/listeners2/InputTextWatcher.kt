/*
 * Passes the input field's full text to the selection controller's onInputChanged after each edit,
 * while the fragment has a screen view.
 */
package app.ui.listeners2

import android.text.Editable
import android.text.TextWatcher
import fragmentargs.ExtendedContentFragment

/**
 * Input text on watch event
 */
class InputTextWatcher constructor(private val fragment: ExtendedContentFragment) : BaseClickListener(), TextWatcher {

    /**
     * Only afterTextChanged acts; this method and onTextChanged are required by TextWatcher.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        fragment.screenView()?.let {
            fragment.selectionController()?.onInputChanged(s.toString())
        }
    }
}
