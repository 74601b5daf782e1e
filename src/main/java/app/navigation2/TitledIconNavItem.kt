/*
 * A navigation item that overrides only its icon and title with fixed resources, leaving
 * everything else to DefaultDestinationInfo.
 */
package app.navigation2

import android.content.Context
import app.navigation4.ColorRes2
import app.navigation4.StringIds

class TitledIconNavItem : DefaultDestinationInfo() {
    override fun getIconResId(): Int? = ColorRes2.titledIconNavItemIcon
    override fun getTitle(context: Context): String = context.getString(StringIds.titledIconNavItemTitle)
}
