/*
 * Option item titled from StringIds.resLowerR, keyed by the nullable label and using
 * ColorRes2.primary as its icon id; it behaves the same as PrimaryTextOptionNavItem.
 */
package app.navigation2

import android.content.Context
import app.navigation4.ColorRes2
import app.navigation4.StringIds

class TextOptionNavItem(private val label: String?) : DefaultDestinationInfo() {
    override fun getTitle(context: Context): String {
        return context.getString(StringIds.resLowerR)
    }

    /**
     * Always true.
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
