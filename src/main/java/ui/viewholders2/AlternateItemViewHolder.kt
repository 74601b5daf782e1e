/*
 * Binds a BottomSheetItem into a row with an icon and a label. The enabled flag drives the views'
 * enabled state, the label colour and the icon alpha. isChecked picks a check drawable for the
 * label's end. Clicks go through the optional ItemFactory, which builds a handler on each click.
 * Subclasses can change how the end icon is built or placed through the protected open hooks.
 */
package ui.viewholders2

import adapter.ItemFactory
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.navigation4.AppIconRes
import app.navigation4.ColorRes
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.resources2.AttrIds
import app.ui.listener.ChoiceMode
import androidx.core.content.ContextCompat
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem
import app.format.resolveColor
import app.format.resolveDrawable

open class AlternateItemViewHolder(itemView: View, private val clickFactory: ItemFactory?) : ItemViewHolder(itemView) {
    private val iconView = itemView.findViewById<ImageView>(IdRes.item_icon)
    private val labelView = itemView.findViewById<TextView>(IdRes.item_label)

    /**
     * The handler is built on each click. Nothing runs if no factory was given or if the object it
     * creates is not a View.OnClickListener.
     */
    private fun onItemClick(model: BottomSheetItem, view: View) {
        val action = clickFactory?.create(model)
        if (action is View.OnClickListener) {
            action.onClick(view)
        }
    }

    /**
     * Throws if item is null or is not a BottomSheetItem.
     */
    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        bindItem(item as BottomSheetItem, position, choiceMode)
    }

    fun bindItem(model: BottomSheetItem, position: Int, choiceMode: ChoiceMode?) {
        itemView.setEnabled(model.isEnabled)
        iconView.setEnabled(model.isEnabled)
        labelView.setEnabled(model.isEnabled)

        model.displayImage(iconView)
        model.displayText(labelView)
        labelView.setTextColor(
            if (model.isEnabled) {
                itemView.context.theme.resolveColor(itemView.context, AttrIds.enabled_text_color)
            } else {
                itemView.context.theme.resolveColor(itemView.context, ColorRes.disabled_text_color)
            }
        )
        // A disabled item draws its icon at alpha 0.5 instead of 1.0.
        iconView.alpha = if (model.isEnabled) 1.0f else 0.5f

        val endIcon =
            if (model.isChecked) checkedIcon(labelView.context) else uncheckedIcon(labelView.context)
        setEndIcon(endIcon)

        labelView.compoundDrawablePadding = labelView.resources.getDimensionPixelSize(DimenRes.sheet_icon_padding)
        // This replaces any listener left from an earlier binding of this recycled row, so a click
        // always reaches the current model.
        itemView.setOnClickListener { onItemClick(model, it) }

        // Runs on every bind with the row and its position, not only on clicks.
        choiceMode?.onItemClick(itemView, position)
    }

    protected open fun setEndIcon(end: Drawable?) {
        // Only the end slot is filled, and the start, top and bottom drawables are cleared.
        // setCompoundDrawables draws each drawable at its own bounds, which is why the icon
        // builders set them.
        labelView.setCompoundDrawables(null, null, end, null)
    }

    protected open fun checkedIcon(context: android.content.Context): Drawable? {
        val drawable = context.theme.resolveDrawable(context, ColorRes.checked_icon)
        // The bounds form a square with sheet_icon_size on each side. A null drawable leaves the
        // end slot empty.
        drawable?.setBounds(
            0,
            0,
            labelView.resources.getDimensionPixelSize(DimenRes.sheet_icon_size),
            labelView.resources.getDimensionPixelSize(DimenRes.sheet_icon_size)
        )
        return drawable
    }

    protected open fun uncheckedIcon(context: android.content.Context): Drawable? {
        val drawable = ContextCompat.getDrawable(context, AppIconRes.unchecked_icon)
        drawable?.setBounds(
            0,
            0,
            labelView.resources.getDimensionPixelSize(DimenRes.sheet_icon_size),
            labelView.resources.getDimensionPixelSize(DimenRes.sheet_icon_size)
        )
        return drawable
    }
}
