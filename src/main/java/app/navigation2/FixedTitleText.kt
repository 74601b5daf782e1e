/*
 * Destination info that shows a fixed title resource and returns the stored value only as its key.
 * It always reports the same icon and a selected state.
 */
package app.navigation2

import android.content.Context
import app.navigation4.ColorRes2
import app.navigation4.StringIds

class FixedTitleText(private val value: String?) : DefaultDestinationInfo() {
    override fun getTitle(context: Context): String = context.getString(StringIds.fixedTitle)
    override fun getKey(): String? = value
    override fun getIconResId(): Int? = ColorRes2.fixedTitleIcon
    override fun isSelected(): Boolean = true
}
