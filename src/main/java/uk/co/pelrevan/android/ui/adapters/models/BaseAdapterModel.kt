/*
 * Gives every adapter model a checked flag and a selection-animation flag, and supplies defaults
 * for the rest of AdapterModel so that subclasses override only what they need. All the id checks
 * answer false, and extractId, image and title return null, so a subclass that leaves them alone
 * never matches any id.
 */
package uk.co.pelrevan.android.ui.adapters.models

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * Base for adapter models, with no-op defaults.
 */
abstract class BaseAdapterModel : AdapterModel {

    /**
     * Held only in memory; a subclass that needs it after parcelling must write it itself, as the
     * to-do item model does.
     */
    private var checked: Boolean = false

    override fun isChecked(): Boolean = checked

    override fun setChecked(value: Boolean) { checked = value }

    var isSelectionAnimationEnabled: Boolean = false

    override fun isId(id: String): Boolean
            = false

    override fun isId(id: Long): Boolean
            = false

    override fun isSameId(adapterModel: AdapterModel): Boolean
            = false

    override fun extractId(): Any?
            = null

    override fun getImage(context: Context): Drawable?
            = null

    override fun getTitle(context: Context): CharSequence?
            = null

    override fun performAction(context: Context)
            = Unit

    override fun describeContents(): Int
            = 0

    override fun shouldUseAsHeader(): Boolean
            = false
}
