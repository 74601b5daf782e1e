/*
 * Header with a fixed string-resource title and a fixed icon resource id. Its other values come
 * from DefaultDestinationInfo.
 */
package app.navigation2

import android.content.Context
import androidx.annotation.ColorRes
import app.navigation4.ColorRes2
import app.navigation4.StringIds

class ResourceTextWithIconDestination : DefaultDestinationInfo() {

    @ColorRes override fun getIconResId(): Int? = ColorRes2.destinationIcon

    override fun getTitle(context: Context): String = context.getString(StringIds.destinationTitleWithIcon)
}
