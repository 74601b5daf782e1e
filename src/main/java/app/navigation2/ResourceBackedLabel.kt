/*
 * Takes its title from a string resource and ignores the given text, which serves only as the key.
 * It always reports itself as selected and uses the resource label icon.
 */
package app.navigation2

import android.content.Context
import app.navigation4.ColorRes2
import app.navigation4.StringIds

internal class ResourceBackedLabel(private val text: String?) : DefaultDestinationInfo() {
    override fun getTitle(context: Context): String =
        context.getString(StringIds.resourceLabelTitle)
    override fun isSelected(): Boolean = true
    override fun getKey(): String? = text
    override fun getIconResId(): Int? =  ColorRes2.resourceLabelIcon
}
