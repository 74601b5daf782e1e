/*
 * Option item titled from StringIds.resW, with ColorRes2.widget as its icon id and the nullable
 * constructor label as its key.
 */
package app.navigation2

import android.content.Context
import app.navigation4.ColorRes2
import app.navigation4.StringIds

class WidgetTextOptionNavItem(private val label: String?) : DefaultDestinationInfo() {
    override fun getTitle(context: Context): String {
        return context.getString(StringIds.resW)
    }

    /**
     * Returns true for every instance, whatever the label.
     */
    override fun isSelected(): Boolean {
        return true
    }

    override fun getKey(): String? {
        return label
    }

    override fun getIconResId(): Int {
        return ColorRes2.widget
    }

}
