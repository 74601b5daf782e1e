/*
 * Holds a link's visible text, its target URL and an optional color resource.
 */
package app.format

import androidx.annotation.ColorRes

data class SpannableWebLink(
    val name: String,
    val url: String,
    @ColorRes val color: Int? = null,
)
