/*
 * Option item titled from StringIds.resLowerV with ColorRes2.secondary as its icon id; its key is
 * the constructor label, which may be null.
 */
package app.navigation2

import android.content.Context
import app.navigation4.ColorRes2
import app.navigation4.StringIds

class SecondaryTextOptionNavItem(private val label: String?) : DefaultDestinationInfo() {
    override fun getTitle(context: Context): String {
        return context.getString(StringIds.resLowerV)
    }

    /**
     * Selection is constant, never tracked.
     */
    override fun isSelected(): Boolean {
        return true
    }

    override fun getKey(): String? {
        return label
    }

    override fun getIconResId(): Int {
        return ColorRes2.secondary
    }

}
