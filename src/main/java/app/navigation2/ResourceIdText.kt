/*
 * Resolves a title from an optional string resource id and gives an empty string when the id is
 * null.
 */
package app.navigation2

import android.content.Context

class ResourceIdText(private val resId: Int?) : DefaultDestinationInfo() {
    override fun getTitle(context: Context) = resId?.let { context.getString(it) } ?: ""
}
