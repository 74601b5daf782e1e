/*
 * Title source that always resolves the shared default title string from the supplied context.
 */
package app.navigation2

import android.content.Context
import app.navigation4.StringIds

class DefaultTitleText : DefaultDestinationInfo() {
    override fun getTitle(context: Context): String {
        return context.getString(StringIds.defaultTitle)
    }
}
