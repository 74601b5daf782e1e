/*
 * Binds a BottomSheetItem into a single text1 label. The item's own image goes at the start and a
 * checked or unchecked drawable at the end, both sized as squares of sheet_icon_size. Text size
 * and drawable padding are reapplied on each bind. Clicks go to a handler that the optional
 * ItemFactory builds on each click. Subclasses can change the icons, their placement or the label
 * through the protected open hooks.
 */
package ui.viewholders2

import adapter.ItemFactory
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.navigation4.AppIconRes
import app.navigation4.ColorRes
import app.navigation4.DimenRes
import app.ui.listener.ChoiceMode
import androidx.core.content.ContextCompat
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem
import app.format.resolveDrawable

open class OptionalItemViewHolder(itemView: View, private val clickFactory: ItemFactory?) : ItemViewHolder(itemView) {
    private val labelView = itemView.findViewById<TextView>(android.R.id.text1)

    private fun onItemClick(model: BottomSheetItem, view: View) {
        // Nothing runs if no factory is set or if it yields something other than a
        // View.OnClickListener.
        val action = clickFactory?.create(model)
        if (action is View.OnClickListener) {
            action.onClick(view)
        }
    }

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        bindItem(item as BottomSheetItem, position, choiceMode)
    }

    fun bindItem(model: BottomSheetItem, position: Int, choiceMode: ChoiceMode?) {
        val image = model.getImage(labelView.context)
        // Bounds are required because setIcons uses setCompoundDrawables, which draws each
        // drawable at its own bounds. A null image leaves the start slot empty.
        image?.setBounds(
            0,
            0,
            labelView.resources.getDimensionPixelSize(DimenRes.sheet_icon_size),
            labelView.resources.getDimensionPixelSize(DimenRes.sheet_icon_size)
        )

        val checkedIcon =
            if (model.isChecked) checkedIcon(labelView.context) else uncheckedIcon(labelView.context)

        setIcons(image, checkedIcon)

        setLabel(model.getTitle(labelView.context))
        labelView.compoundDrawablePadding = labelView.resources.getDimensionPixelSize(DimenRes.sheet_icon_padding)
        // getDimension returns pixels, hence COMPLEX_UNIT_PX.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelView.resources.getDimension(DimenRes.sheet_text_size))

        itemView.setOnClickListener { onItemClick(model, it) }

        // Runs on every bind with the row and its position, not only on clicks.
        choiceMode?.onItemClick(itemView, position)
    }

    protected open fun setIcons(left: Drawable?, right: Drawable?) {
        // All four compound drawables are replaced, so top and bottom are always cleared.
        labelView.setCompoundDrawables(left, null, right, null)
    }

    protected open fun setLabel(label: CharSequence?) {
        labelView.text = label
    }

    protected open fun checkedIcon(context: android.content.Context): Drawable? {
        val drawable = context.theme.resolveDrawable(context, ColorRes.checked_icon)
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
