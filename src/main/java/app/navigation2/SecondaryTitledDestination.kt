/*
 * Destination info that always reports itself selected, with a title from
 * StringIds.secondary_destination_title and an icon id from ColorRes2.
 */
package app.navigation2

import android.content.Context
import app.navigation4.ColorRes2
import app.navigation4.StringIds

class SecondaryTitledDestination(private val key: String?) : DefaultDestinationInfo() {

    override fun getTitle(context: Context) = context.getString(StringIds.secondary_destination_title)
    override fun getKey(): String? = key
    override fun isSelected(): Boolean = true
    override fun getIconResId(): Int? = ColorRes2.secondary_destination_color
}
