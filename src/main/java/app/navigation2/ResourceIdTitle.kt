/*
 * Destination info whose title comes from an optional string resource.
 */
package app.navigation2

import android.content.Context
import app.navigation4.ColorRes2

class ResourceIdTitle(private val resId: Int?) : DefaultDestinationInfo() {

    override fun getTitle(context: Context): String {
        // A null resource id yields an empty title instead of a resource lookup.
        return if (resId != null) {
            context.getString(resId)
        } else {
            ""
        }
    }

    override fun getIconResId(): Int? = ColorRes2.titleIcon
}
