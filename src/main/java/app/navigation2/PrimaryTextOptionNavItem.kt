/*
 * Option item whose title comes from StringIds.resLowerR, whose key is the label given (possibly
 * null) and whose icon id is ColorRes2.primary; it matches TextOptionNavItem.
 */
package app.navigation2

import android.content.Context
import app.navigation4.ColorRes2
import app.navigation4.StringIds

class PrimaryTextOptionNavItem(private val label: String?) : DefaultDestinationInfo() {
    override fun getTitle(context: Context): String {
        return context.getString(StringIds.resLowerR)
    }

    /**
     * Always reports selected.
     */
    override fun isSelected(): Boolean {
        return true
    }

    override fun getKey(): String? {
        return label
    }

    override fun getIconResId(): Int {
        return ColorRes2.primary
    }

}
