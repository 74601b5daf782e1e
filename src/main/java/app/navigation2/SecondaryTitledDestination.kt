package app.navigation2

import android.content.Context
import app.navigation4.ColorRes2
import app.navigation4.StringIds

/**
 * A fixed destination that always reports itself as selected and takes its title from a string
 * resource.
 */
class SecondaryTitledDestination(override val key: String) : DefaultDestinationInfo() {

    override fun getTitle(context: Context) = context.getString(StringIds.secondary_destination_title)
    override val isSelected = true
    /**
     * Supplies a colour resource through the icon slot, so the returned id is a colour rather than
     * a drawable.
     */
    override val iconResId get() = ColorRes2.secondary_destination_color
}
