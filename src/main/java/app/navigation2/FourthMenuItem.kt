/*
 * A menu entry built from fixed title and icon resource ids; it takes no key and leaves selection
 * and key to DefaultDestinationInfo.
 */
package app.navigation2

import android.content.Context
import app.navigation4.IconIds
import app.navigation4.StringIds

class FourthMenuItem : DefaultDestinationInfo() {

    override fun getTitle(context: Context): String {
        return context.getString(StringIds.fourthMenuTitle)
    }

    override fun getIconResId(): Int? {
        return IconIds.iconFourthMenu
    }
}
