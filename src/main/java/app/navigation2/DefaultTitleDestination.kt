/*
 * Destination info with a fixed title from string resources and a fixed icon resource id.
 */
package app.navigation2

import android.content.Context
import app.navigation4.ColorRes2
import app.navigation4.StringIds

class DefaultTitleDestination : DefaultDestinationInfo() {
    override fun getTitle(context: Context): String {
        return context.getString(StringIds.defaultDestinationTitle)
    }

    override fun getIconResId(): Int? = ColorRes2.defaultTitleIcon
}
