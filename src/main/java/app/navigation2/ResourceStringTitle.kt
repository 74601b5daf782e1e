/*
 * Destination info that always reports itself as selected and is keyed by its label.
 */
package app.navigation2

import android.content.Context
import app.navigation4.StringIds

class ResourceStringTitle(private val label: String?) : DefaultDestinationInfo() {

    override fun getTitle(context: Context): String {
        // The title is one fixed string resource, and the label is used only as the key.
        return context.getString(StringIds.selectedDestinationTitle)
    }

    override fun isSelected(): Boolean = true

    override fun getKey(): String? = label
}
