package app.navigation2

import android.content.Context
import androidx.annotation.DrawableRes

/**
 * Defaults for a header: no icon, expanded, not selected, no key and an empty title. Subclasses
 * override only what differs.
 */
open class DefaultDestinationInfo : FeedHeader {

    override val iconResId: Int?
        @DrawableRes get() = null

    override val isExpanded: Boolean
        get() = true

    override val isSelected: Boolean
        get() = false

    override val key: String?
        get() = null

    override fun getTitle(context: Context): String? = ""
}
