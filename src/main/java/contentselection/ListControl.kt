package contentselection

import android.widget.CompoundButton
import uk.co.pelrevan.android.models.AppEntity

/**
 * The view of a content selection screen as its listeners drive it: the search input, the
 * "select all" toggle and the listed models.
 */
interface ListControl {

    fun onInputChanged(text: String)

    fun onToggleChecked()

    fun onToggleUnchecked()

    fun toggleButton(): CompoundButton?

    /** The listed model with this id, or null when none is listed. */
    fun findModel(id: Long): AppEntity?

    fun onModelSelected(model: AppEntity)
}
