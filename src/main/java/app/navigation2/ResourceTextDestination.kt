/*
 * Header whose title is looked up from a fixed string resource through the context on each call.
 */
package app.navigation2

import android.content.Context
import app.navigation4.StringIds

class ResourceTextDestination : DefaultDestinationInfo() {

    override fun getTitle(context: Context): String = context.getString(StringIds.destinationTitle)
}
