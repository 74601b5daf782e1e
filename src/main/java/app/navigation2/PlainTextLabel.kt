/*
 * Shows the given text, which may be null, as the title, with the plain label icon.
 */
package app.navigation2

import android.content.Context
import app.navigation4.ColorRes2

internal class PlainTextLabel(private val text: String?) : DefaultDestinationInfo() {
    override fun getTitle(context: Context): String? = text
    override fun getIconResId(): Int? = ColorRes2.plainLabelIcon
}
