/*
 * Header base with defaults: no icon, expanded, not selected, no key, and an empty title.
 * Subclasses override only what they change.
 */
package app.navigation2

import android.content.Context
import androidx.annotation.DrawableRes

open class DefaultDestinationInfo : FeedHeader {

    @DrawableRes override fun getIconResId(): Int? = null

    override fun isExpanded(): Boolean = true

    override fun isSelected(): Boolean = false

    override fun getKey(): String? = null

    override fun getTitle(context: Context): String? = ""
}
