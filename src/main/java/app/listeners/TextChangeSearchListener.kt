package app.listeners

import android.text.Editable
import android.text.TextWatcher
import app.presenter3.ModelProvider
import app.ui.listeners2.BaseClickListener

class TextChangeSearchListener(private val fragment: ModelProvider) : BaseClickListener(), TextWatcher {

    /**
     * Searches with the trimmed text on each edit; a null editable searches null.
     */
    override fun afterTextChanged(editable: Editable?) {
        fragment.schoolView ?: return
        val v = editable?.toString()?.trim()
        fragment.worker.search(v)
    }

    /**
     * Only the after-change hook does work; the other two stay empty.
     */
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
