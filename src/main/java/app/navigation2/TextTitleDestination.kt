/*
 * Destination info whose title is the caller's string as given, possibly null, paired with a fixed
 * icon.
 */
package app.navigation2

import android.content.Context
import app.navigation4.ColorRes2

/**
 * For a dynamic title.
 */
class TextTitleDestination(
    private val title: String?,
) : DefaultDestinationInfo() {
    override fun getTitle(context: Context) = title

    override fun getIconResId(): Int? = ColorRes2.textTitleIcon
}
