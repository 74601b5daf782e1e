package app.listeners

import android.text.Editable
import android.text.TextWatcher
import app.presenter3.ModelProvider
import app.ui.listeners2.BaseClickListener

class TextChangeSearchListener(private val fragment: ModelProvider) : BaseClickListener(), TextWatcher {

    /**
     * Passes the trimmed text to the worker as the password confirmation on each edit; a null
     * editable gives null.
     */
    override fun afterTextChanged(editable: Editable?) {
        fragment.schoolView ?: return
        val v = editable?.toString()?.trim()
        fragment.worker.passwordConfirmation = v
    }

    /**
     * Only the after-change hook does work; the other two stay empty.
     */
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
