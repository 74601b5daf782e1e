/*
 * Binds a class item row that shows a title and a favourite button. bind sets the text and the
 * button's icon and description from the model, then sets click handlers. A tap on the row goes to
 * primaryActions and a tap on the button goes to secondaryActions. Each factory builds an action
 * for the model at click time.
 */
package ui.viewholders

import adapter.ItemFactory
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.myclasses.parcel.FavouriteMyClassItem
import app.ui.listener.ChoiceMode
import classgroups.ClassGroupsIcons
import classgroups.ClassGroupsMenuIds
import classgroups.ClassGroupsStrings
import ui.viewholders2.ItemViewHolder as BindableViewHolder

open class ItemViewHolder(
        itemView: View,
        private val primaryActions: ItemFactory?,
        private val secondaryActions: ItemFactory?) : BindableViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(ClassGroupsMenuIds.titleId)
    private val favouriteButton: ImageButton = itemView.findViewById(ClassGroupsMenuIds.favouriteButtonId)

    override fun bind(model: Any?, position: Int, choiceMode: ChoiceMode?) {
        // Any model that is not a FavouriteMyClassItem, null included, fails this cast with an
        // exception.
        bind(model as FavouriteMyClassItem, position, choiceMode)
    }

    open fun bind(model: FavouriteMyClassItem, position: Int, choiceMode: ChoiceMode?) {
        setTitle(model.name)
        if (model.isFavourite) {
            setFavourite()
        } else {
            setNotFavourite()
        }

        val holder = this
        // Handlers are set again on every bind, so a recycled holder acts on its current model and
        // not an earlier one.
        itemView.setOnClickListener { view -> holder.onPrimaryClick(model, view) }
        favouriteButton.setOnClickListener { view -> holder.onSecondaryClick(model, view) }

        // When a choice mode is given, it gets the row view and the position on each bind.
        choiceMode?.onItemClick(itemView, position)
    }

    private fun onPrimaryClick(model: FavouriteMyClassItem, view: View) {
        if (primaryActions != null) {
            // A new action is made on each click, and it runs only if it is an OnClickListener. A
            // null factory or any other result makes the click do nothing.
            val action = primaryActions.create(model)
            if (action is OnClickListener) {
                action.onClick(view)
            }
        }
    }

    private fun onSecondaryClick(model: FavouriteMyClassItem, view: View) {
        if (secondaryActions != null) {
            val action = secondaryActions.create(model)
            if (action is OnClickListener) {
                action.onClick(view)
            }
        }
    }

    /**
     * These setters are open, so a subclass can change how the title and favourite state look
     * without changing bind.
     */
    protected open fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    protected open fun setNotFavourite() {
        favouriteButton.setImageDrawable(ContextCompat.getDrawable(itemView.context, ClassGroupsIcons.notFavourite))
        favouriteButton.contentDescription = itemView.context.getString(ClassGroupsStrings.notFavouriteDescription)
    }

    protected open fun setFavourite() {
        favouriteButton.setImageDrawable(ContextCompat.getDrawable(itemView.context, ClassGroupsIcons.favourite))
        favouriteButton.contentDescription = itemView.context.getString(ClassGroupsStrings.favouriteDescription)
    }

}
