package app.listeners

import android.text.Editable
import android.text.TextWatcher
import app.presenter3.FetcherHost
import app.ui.listeners2.BaseClickListener

class TextChangeTrimListener(private val fragment: FetcherHost) : BaseClickListener(), TextWatcher {

    /**
     * Each edit stores the trimmed text as the last name; a null editable stores null.
     */
    override fun afterTextChanged(editable: Editable?) {
        fragment.schoolView ?: return
        val v = editable?.toString()?.trim()
        fragment.settingsModel.lastName = v
    }

    /**
     * Only the after-change hook does work; the other two stay empty.
     */
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
