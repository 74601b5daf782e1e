/*
 * Destination info keyed by a caller-supplied label, always reporting itself selected, with a
 * fixed title from string resources.
 */
package app.navigation2

import android.content.Context
import app.navigation4.StringIds

class LabelDestination(
    private val label: String?,
) : DefaultDestinationInfo() {
    override fun getKey(): String? = label
    override fun isSelected(): Boolean = true

    override fun getTitle(context: Context) = context.getString(StringIds.labelDestinationTitle)
}
