package watchers

import android.text.Editable
import android.text.TextWatcher

/**
 * A text watcher whose callbacks do nothing; a watcher that only needs the changed text overrides
 * afterTextChanged.
 */
open class TextWatcherAdapter : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {}
}
