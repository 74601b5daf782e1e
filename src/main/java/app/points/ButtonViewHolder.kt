/*
 * Binds one reason row from a KudosReasonItem. bind only casts the item and forwards it to
 * bindReason, which picks the positive or negative icon, sets the name, formats the default points
 * and installs a click handler. The protected open setters let a subclass restyle single views.
 */
package app.points

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import adapter.ItemAction as Action
import adapter.ItemFactory
import app.constants.ItemIds
import app.constants.MenuItemIds
import app.constants.SettingIds
import app.constants.ViewIds
import app.kudos.items.KudosReasonItem
import app.ui.listener.ChoiceMode
import ui.viewholders2.ItemViewHolder

/**
 * clickProvider may be null, and then taps do nothing.
 */
open class ButtonViewHolder(itemView: View, private val clickProvider: ItemFactory?) :
    ItemViewHolder(itemView) {
    private val rootView: View
    private val iconView: ImageView
    private val nameView: TextView
    private val defaultPointsView: TextView

    init {
        rootView = itemView.findViewById(ViewIds.root)
        iconView = itemView.findViewById<View>(ViewIds.reasonIcon) as ImageView
        nameView = itemView.findViewById<View>(ViewIds.name) as TextView
        defaultPointsView = itemView.findViewById<View>(ViewIds.points) as TextView
    }

    protected open fun showPositiveIcon() {
        val drawable = ContextCompat.getDrawable(
            itemView.context,
            MenuItemIds.positiveReason
        )
        iconView.setImageDrawable(drawable)
    }

    protected open fun setName(text: CharSequence?) {
        nameView.text = text
    }

    protected open fun showNegativeIcon() {
        val drawable = ContextCompat.getDrawable(
            itemView.context,
            MenuItemIds.negativeReason
        )
        iconView.setImageDrawable(drawable)
    }

    protected open fun setDefaultPoints(text: CharSequence?) {
        defaultPointsView.text = text
    }

    /**
     * Any item that is not a KudosReasonItem, null included, makes this cast throw.
     */
    override fun bind(item: Any?, position: Int, itemClickListener: ChoiceMode?) {
        bindReason(item as KudosReasonItem, position, itemClickListener)
    }

    open fun bindReason(item: KudosReasonItem, position: Int, itemClickListener: ChoiceMode?) {
        // Both branches set the icon, so a recycled row never keeps the previous reason's icon.
        if (item.isPositive()) {
            showPositiveIcon()
        } else {
            showNegativeIcon()
        }
        setName(item.getName())
        val points = item.getDefaultPoints()
        // Null or zero shows the noPoints string. Any other value, negative included, picks the
        // plural form by that value and is also inserted as the format argument; for example, 3
        // gives the plural string with 3 filled in.
        val text =
            if (points != null && points != 0) itemView.context.resources.getQuantityString(
                SettingIds.points,
                points,
                points
            ) else itemView.context.getString(ItemIds.noPoints)
        setDefaultPoints(text)
        // The action is created from this item at tap time and runs only if it is a
        // View.OnClickListener.
        itemView.setOnClickListener(View.OnClickListener { view ->
            val action: Action? = clickProvider?.create(item)
            if (action is View.OnClickListener) {
                (action as View.OnClickListener).onClick(view)
            }
        })
        // A non-null ChoiceMode is told about this row with its adapter position during binding
        // itself, not in response to a tap.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(itemView, position)
        }
    }
}
