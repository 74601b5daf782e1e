package contentselection

import android.os.Bundle
import selection.users.ContentSelectionItem

/**
 * The state of a content selection screen as its export listener reads it: the screen the
 * selection is handed to, the selections (model key to checked) and what builds the extras.
 */
interface SelectionStateHolder {

    fun screenId(): Int

    fun selections(): Bundle

    /** Builds the extras of the selected keys; null when the screen opens without extras. */
    fun extrasFactory(): ContentSelectionItem?
}
