/*
 * Marks a link's name inside a spannable with a color, an underline and a URL span over one shared
 * range; applyWebLinks repeats this once per link in argument order.
 */
package app.format

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.core.content.ContextCompat
import app.navigation4.ColorRes2

fun SpannableStringBuilder.applyWebLinks(
    context: Context,
    template: String,
    vararg webLinks: SpannableWebLink,
) = webLinks.forEach { applyWebLink(context, template, it) }

fun Spannable.applyWebLink(
    context: Context,
    template: String,
    spannableWebLink: SpannableWebLink,
) {
    // Only the first occurrence of the name in template is marked, so template must hold the same
    // text as the spannable.
    val start = template.indexOf(spannableWebLink.name)
    // End is exclusive: name "Terms" found at 8 gives the range 8 until 13.
    val end = start + spannableWebLink.name.length

    setSpan(
        ForegroundColorSpan(
            ContextCompat.getColor(context, spannableWebLink.color ?: ColorRes2.defaultLinkColor)
        ),
        start,
        end,
        android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    setSpan(
        UnderlineSpan(),
        start,
        end,
        android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    setSpan(
        URLSpan(spannableWebLink.url),
        start,
        end,
        android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}
