/*
 * Uses the given text, which may be null, as the header title.
 */
package app.navigation2

import android.content.Context

class LiteralTextDestination(
    private val text: String?
) : DefaultDestinationInfo() {

    override fun getTitle(context: Context): String? = text
}
