/*
 * A navigation item keyed by the label given at construction, which may be null, with a fixed icon
 * and title, and always reported as selected.
 */
package app.navigation2

import android.content.Context
import app.navigation4.ColorRes2
import app.navigation4.StringIds

class TextNavItem(private val label: String?) : DefaultDestinationInfo() {

    override fun getKey(): String? = label
    override fun getIconResId(): Int? = ColorRes2.textNavItemIcon
    override fun getTitle(context: Context): String = context.getString(StringIds.textNavItemTitle)
    override fun isSelected(): Boolean = true
}
