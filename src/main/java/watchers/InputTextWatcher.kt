package watchers

import android.widget.EditText

/**
 * The edit field's own watcher, attached after the screen's text watcher (the reminder editor's
 * TaskEditorView); the text itself reaches the editor through that watcher, so this one needs no
 * callback of its own.
 */
class InputTextWatcher(private val field: EditText) : TextWatcherAdapter()
