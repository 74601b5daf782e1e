/*
 * Binds a class group row: a background shape chosen by the item's position style, the name, the
 * student count and a favourite toggle button. bindModel applies each part through overridable
 * setters. It then installs two click handlers, one for the row and one for the favourite button,
 * each backed by its own ItemFactory that builds the action from the model when tapped. The button
 * has its own listener, so tapping it runs only the favourite action, not the row's.
 */
package app.points

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import adapter.ItemFactory
import androidx.core.content.ContextCompat
import app.constants.ItemIds
import app.constants.MenuItemIds
import app.constants.ViewIds
import app.format.resolveDrawable
import app.kudos.items.ClassGroupModel
import app.navigation4.ColorRes
import app.ui.listener.ChoiceMode
import ui.viewholders2.ItemViewHolder

open class ListViewHolder: ItemViewHolder {

    private val root: View
    private val name: TextView
    private val studentsCount: TextView
    private val favouriteButton: ImageButton

    /**
     * Either factory may be null, and then its tap does nothing.
     */
    private val clickProvider: ItemFactory?
    private val favouriteClickProvider: ItemFactory?

    constructor(itemView: View, clickProvider: ItemFactory?, favouriteClickProvider: ItemFactory?) : super(itemView) {
        this.clickProvider = clickProvider
        this.favouriteClickProvider = favouriteClickProvider
        this.root = itemView.findViewById(ViewIds.root)
        this.name = itemView.findViewById(ViewIds.name)
        this.studentsCount = itemView.findViewById(ViewIds.studentsCount)
        this.favouriteButton = itemView.findViewById(ViewIds.favouriteButton)
    }

    public override fun bind(item: Any?, index: Int, choiceMode: ChoiceMode?) {
        bindModel(item as ClassGroupModel, index, choiceMode)
    }

    open fun bindModel(model: ClassGroupModel, index: Int, choiceMode: ChoiceMode?) {

        // TOP, MIDDLE, BOTTOM and ALL_IN_ONE each choose one of four theme backgrounds. Any other
        // value leaves whatever background the root already had, which on a recycled row is the
        // previous item's.
        when (model.itemStyle) {
            ClassGroupModel.ClassGroupItemStyle.ALL_IN_ONE -> setAllInOneBackground()
            ClassGroupModel.ClassGroupItemStyle.BOTTOM -> setBottomBackground()
            ClassGroupModel.ClassGroupItemStyle.MIDDLE -> setMiddleBackground()
            ClassGroupModel.ClassGroupItemStyle.TOP -> setTopBackground()
            else -> {}
        }

        name.run { setNameText(model.getName()) }
        studentsCount.run { setStudentsCount(model.getStudentsCount()) }
        // Only true selects the favourite icon; every other value shows the not-favourite icon.
        when (model.isFavourite) {
            true -> setFavouriteIcon()
            else -> setNotFavouriteIcon()
        }

        itemView.setOnClickListener { view: View -> handleClick(this, model, view) }
        // Both listeners are replaced on each rebind so they capture the current model.
        favouriteButton.setOnClickListener { view: View -> handleFavouriteClick(this, model, view) }

        choiceMode?.onItemClick(itemView, index)

    }

    private fun handleClick(viewHolder: ListViewHolder, model: ClassGroupModel, view: View) {
        val factory: ItemFactory? = viewHolder.clickProvider
        val action: Any? = factory?.create(model)
        if (action is View.OnClickListener) {
            action.onClick(view)
        }
    }

    /**
     * Uses the same tap-time pattern as handleClick but with the favourite factory. This holder
     * does not flip the icon itself; the icon changes only when the row is bound again with a new
     * isFavourite value.
     */
    private fun handleFavouriteClick(viewHolder: ListViewHolder, model: ClassGroupModel, view: View) {
        val factory: ItemFactory? = viewHolder.favouriteClickProvider
        val action: Any? = factory?.create(model)
        if (action is View.OnClickListener) {
            action.onClick(view)
        }
    }

    protected open fun setNameText(name: CharSequence) {
        this.name.text = name
    }

    protected open fun setStudentsCount(count: Int) {
        studentsCount.text = count.toString()
    }

    /**
     * Each background setter resolves its resource through the context's theme with the shared
     * resolveDrawable helper and assigns the result to root.
     */
    protected open fun setAllInOneBackground() {
        root.background = itemView.context.theme.resolveDrawable(
            itemView.context,
            ColorRes.allInOneBackground
        )
    }

    protected open fun setBottomBackground() {
        root.background = itemView.context.theme.resolveDrawable(
            itemView.context,
            ColorRes.bottomBackground
        )
    }

    protected open fun setNotFavouriteIcon() {
        favouriteButton.setImageDrawable(ContextCompat.getDrawable(itemView.context,
            MenuItemIds.notFavouriteIcon))
        // The content description changes together with the icon, so accessibility services
        // announce the current favourite state.
        favouriteButton.setContentDescription(itemView.context.getString(ItemIds.notFavouriteDescription))
    }

    protected open fun setFavouriteIcon() {
        favouriteButton.setImageDrawable(ContextCompat.getDrawable(itemView.context,
            MenuItemIds.favouriteIcon))
        favouriteButton.setContentDescription(itemView.context.getString(ItemIds.favouriteDescription))
    }

    protected open fun setMiddleBackground() {
        root.background = itemView.context.theme.resolveDrawable(
            itemView.context,
            ColorRes.middleBackground
        )
    }

    protected open fun setTopBackground() {
        root.background = itemView.context.theme.resolveDrawable(
            itemView.context,
            ColorRes.topBackground
        )
    }

}
