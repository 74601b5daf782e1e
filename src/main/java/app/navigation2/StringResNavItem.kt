/*
 * A navigation item whose only override is a title read from a string resource.
 */
package app.navigation2

import android.content.Context
import app.navigation4.StringIds

class StringResNavItem : DefaultDestinationInfo() {
    override fun getTitle(context: Context) = context.getString(StringIds.stringResNavItemTitle)
}
