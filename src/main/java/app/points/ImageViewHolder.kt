/*
 * Binds a badge tile with a round coloured icon, a count bubble and a name. bindModel parses the
 * model's colour, falling back to a default, builds a three-layer icon, and formats and shows or
 * hides the count. It then installs a click handler that asks the ItemFactory for an action when
 * tapped. The protected setters are the override points for subclasses.
 */
package app.points

import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import adapter.ItemFactory
import androidx.core.content.ContextCompat
import app.kudos.items.BadgeCountItemModel
import app.constants.ItemIds
import app.constants.MenuItemIds
import app.constants.ViewIds
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.ui.listener.ChoiceMode
import app.ui.messages.IconResolver
import ui.viewholders2.ItemViewHolder

open class ImageViewHolder: ItemViewHolder {

    private val root: View
    private val icon: ImageView
    private val count: TextView
    private val name: TextView

    /**
     * One resolver per holder, used to map the model's icon value to a drawable resource id.
     */
    private val iconResolver = IconResolver()

    private val clickProvider: ItemFactory?

    constructor(itemView: View, clickProvider: ItemFactory?) : super(itemView) {
        this.clickProvider = clickProvider
        this.root = itemView.findViewById(ViewIds.root)
        this.icon = itemView.findViewById(ViewIds.icon)
        this.count = itemView.findViewById(ViewIds.count)
        this.name = itemView.findViewById(ViewIds.name)
    }

    public override fun bind(item: Any?, index: Int, choiceMode: ChoiceMode?) {
        bindModel(item as BadgeCountItemModel, index, choiceMode)
    }

    open fun bindModel(model: BadgeCountItemModel, index: Int, choiceMode: ChoiceMode?) {

        // An empty colour is swapped for "#", which parseColor rejects, so empty and malformed
        // colours both end in the catch and use defaultIconColor.
        val color = try {
            Color.parseColor(if (model.getColor().isNotEmpty()) model.getColor() else "#")
        }
        catch (_: Exception) {
            ContextCompat.getColor(itemView.context, ColorRes2.defaultIconColor)
        }
        setIconWithColor(iconResolver.iconResId(model.getIcon()), color)

        count.run {
            when {
                // Counts above 9 show the countOverflow string. Exactly 1 sets its text but hides
                // the bubble, and any other value, including 0, shows as a number: 12 shows the
                // overflow string, 1 shows nothing, 3 shows "3".
                model.count > 9 -> { setCountText(itemView.context.resources.getString(ItemIds.countOverflow)); showCount() }
                model.count == 1 -> { setCountText(model.count.toString()); hideCount() }
                else -> { setCountText(model.count.toString()); showCount() }
            }
        }

        name.run { setNameText(model.getName()) }

        // Replaced on each bind so the tap acts on this model, not on an earlier one shown by a
        // recycled holder.
        itemView.setOnClickListener { view: View -> handleClick(this, model, view) }

        choiceMode?.onItemClick(itemView, index)
    }

    /**
     * A null factory, or a result that is not a View.OnClickListener, makes the tap do nothing.
     */
    private fun handleClick(viewHolder: ImageViewHolder, model: BadgeCountItemModel, view: View) {
        val factory: ItemFactory? = viewHolder.clickProvider
        val action: Any? = factory?.create(model)
        if (action is View.OnClickListener) {
            action.onClick(view)
        }
    }

    /**
     * LayerDrawable draws its layers in array order, so the coloured oval sits at the bottom, the
     * iconId drawable over it, and the iconOverlay drawable on top. The oval's intrinsic size is
     * iconSize in pixels, which gives the stack at least that size.
     */
    protected open fun setIconWithColor(iconId: Int, color: Int) {

        val background = ShapeDrawable().apply {
            shape = OvalShape()
            paint.color = color
            intrinsicWidth = itemView.context.resources.getDimensionPixelSize(DimenRes.iconSize)
            intrinsicHeight = itemView.context.resources.getDimensionPixelSize(DimenRes.iconSize)
        }

        val overlay = ContextCompat.getDrawable(itemView.context, MenuItemIds.iconOverlay)
        val overlayyy = ContextCompat.getDrawable(itemView.context, iconId)

        val layers = arrayOf(background, overlayyy, overlay)

        icon.setImageDrawable(LayerDrawable(layers))

    }

    protected open fun setCountText(count: CharSequence) {
        this.count.text = count
    }

    protected open fun setNameText(name: CharSequence) {
        this.name.text = name
    }

    protected open fun hideCount() {
        // INVISIBLE keeps the bubble's space, so the row does not shift when the count is hidden.
        count.visibility = View.INVISIBLE
    }

    protected open fun showCount() {
        count.visibility = View.VISIBLE
    }

}
