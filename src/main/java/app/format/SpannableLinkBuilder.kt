/*
 * Copies the template into a new SpannableStringBuilder, styles each given link's text through
 * applyWebLinks, then returns that builder.
 */
package app.format

import android.content.Context
import android.text.SpannableStringBuilder

object SpannableLinkBuilder {
    fun buildLinks(context: Context, template: String, vararg webLinks: SpannableWebLink): SpannableStringBuilder {
        return SpannableStringBuilder(template).also { st ->
            st.applyWebLinks(context, template, *webLinks)
        }
    }
}
