/*
 * Binds a badge title item: a round coloured icon, a name and a click handler. It uses the same
 * colour fallback and tap-time click action as the badge tile with a count, but the icon has only
 * two layers and there is no count. bindModel sets the icon, then the name, then the listener.
 */
package app.points

import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import adapter.ItemFactory
import androidx.core.content.ContextCompat
import app.constants.ViewIds
import app.kudos.items.BadgeItemModel
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.ui.listener.ChoiceMode
import app.ui.messages.IconResolver
import ui.viewholders2.ItemViewHolder

open class TitleViewHolder : ItemViewHolder {

    private val root: View
    private val icon: ImageView
    private val name: TextView

    /**
     * One resolver per holder, used to turn the model's icon value into a drawable resource id.
     */
    private val iconResolver = IconResolver()

    private val clickProvider: ItemFactory?

    constructor(itemView: View, clickProvider: ItemFactory?) : super(itemView) {
        this.clickProvider = clickProvider
        this.root = itemView.findViewById(ViewIds.root)
        this.icon = itemView.findViewById(ViewIds.icon)
        this.name = itemView.findViewById(ViewIds.name)
    }

    public override fun bind(item: Any?, index: Int, choiceMode: ChoiceMode?) {
        bindModel(item as BadgeItemModel, index, choiceMode)
    }

    open fun bindModel(model: BadgeItemModel, index: Int, choiceMode: ChoiceMode?) {

        // An empty colour becomes "#", which parseColor rejects, so empty and malformed colours
        // both fall back to defaultIconColor through the catch.
        val color = try {
            Color.parseColor(if (model.getColor().isNotEmpty()) model.getColor() else "#")
        }
        catch (_: Exception) {
            ContextCompat.getColor(itemView.context, ColorRes2.defaultIconColor)
        }
        setIconWithColor(iconResolver.iconResId(model.getIcon()), color)

        name.run { setNameText(model.getName()) }

        // Replaced on every bind so the tap acts on the model currently shown.
        itemView.setOnClickListener { view: View -> handleClick(this, model, view) }

        choiceMode?.onItemClick(itemView, index)

    }

    /**
     * The action is built per tap; a null factory, or a result that is not a View.OnClickListener,
     * does nothing.
     */
    private fun handleClick(viewHolder: TitleViewHolder, model: BadgeItemModel, view: View) {
        val factory: ItemFactory? = viewHolder.clickProvider
        val action: Any? = factory?.create(model)
        if (action is View.OnClickListener) {
            action.onClick(view)
        }
    }

    /**
     * LayerDrawable draws in array order, so the coloured oval is the bottom layer and the iconId
     * drawable is drawn over it. The oval's intrinsic size is iconSize in pixels.
     */
    protected open fun setIconWithColor(iconId: Int, color: Int) {

        val background = ShapeDrawable().apply {
            shape = OvalShape()
            paint.color = color
            intrinsicWidth = itemView.context.resources.getDimensionPixelSize(DimenRes.iconSize)
            intrinsicHeight = itemView.context.resources.getDimensionPixelSize(DimenRes.iconSize)
        }

        val overlay = ContextCompat.getDrawable(itemView.context, iconId)

        val layers = arrayOf(background, overlay)

        icon.setImageDrawable(LayerDrawable(layers))
    }

    protected open fun setNameText(name: CharSequence) {
        this.name.text = name
    }

}
