package app.navigation2

import android.content.Context
import app.navigation4.ColorRes2
import app.navigation4.StringIds

/**
 * A fixed destination that is always selected, with its title taken from a string resource.
 */
class PrimaryTitledDestination(override val key: String) : DefaultDestinationInfo() {

    override fun getTitle(context: Context) = context.getString(StringIds.primary_destination_title)
    override val isSelected = true
    /**
     * Returns a colour resource id through the icon property.
     */
    override val iconResId get() = ColorRes2.primary_destination_color
}
