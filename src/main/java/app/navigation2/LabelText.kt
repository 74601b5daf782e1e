/*
 * Destination info with a key given by the caller, optional label text, a fixed label icon and a
 * state that is always selected.
 */
package app.navigation2

import android.content.Context
import app.navigation4.ColorRes2
import app.navigation4.StringIds

class LabelText(private val key: String?, private var text: String?) : DefaultDestinationInfo() {
    /**
     * A null text falls back to the default label resource.
     */
    override fun getTitle(context: Context): String = text ?: context.getString(StringIds.defaultLabel)
    override fun getKey(): String? = key
    override fun getIconResId(): Int? = ColorRes2.labelIcon
    override fun isSelected(): Boolean = true
}
