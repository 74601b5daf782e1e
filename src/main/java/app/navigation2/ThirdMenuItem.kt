/*
 * A menu entry with fixed title and icon resource ids that always reports itself as selected and
 * returns the key it was built with, which may be null.
 */
package app.navigation2

import android.content.Context
import app.navigation4.IconIds
import app.navigation4.StringIds

class ThirdMenuItem(private val key: String?) : DefaultDestinationInfo() {

    override fun getTitle(context: Context): String {
        return context.getString(StringIds.thirdMenuTitle)
    }

    override fun isSelected(): Boolean {
        return true
    }

    override fun getKey(): String? {
        return key
    }

    override fun getIconResId(): Int? {
        return IconIds.iconThirdMenu
    }
}
