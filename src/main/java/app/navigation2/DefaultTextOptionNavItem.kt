/*
 * Destination info with a string-resource title and ColorRes2.secondary as its icon id; everything
 * else is inherited from DefaultDestinationInfo.
 */
package app.navigation2

import android.content.Context
import app.navigation4.ColorRes2
import app.navigation4.StringIds

class DefaultTextOptionNavItem : DefaultDestinationInfo() {
    override fun getTitle(context: Context): String {
        return context.getString(StringIds.resLowerT)
    }

    override fun getIconResId(): Int {
        return ColorRes2.secondary
    }

}
