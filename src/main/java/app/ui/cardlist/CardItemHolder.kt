/*
 * Binds one GridAppFeatureRow into a card cell: card colour, icon with stroke and background,
 * title text, and transition names on the icon and title views. Each colour is optional: a null
 * card colour gives white, a null stroke gives the platform's transparent colour resource, and a
 * null icon background gives fully transparent. Every bind overwrites each of these view
 * properties and the click listener, so a recycled holder keeps nothing from its previous row.
 */
package app.ui.cardlist

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.imageview.ShapeableImageView
import adapter.ItemFactory
import app.ui.features.GridAppFeatureRow
import app.ui.listener.ChoiceMode
import ids.ItemViewIds
import ui.viewholders2.ItemViewHolder

class CardItemHolder(itemView: View, private val listenerProvider: ItemFactory?) :
    ItemViewHolder(itemView) {

    private val cardView: CardView = itemView.findViewById(ItemViewIds.card)
    private val iconView: ShapeableImageView = itemView.findViewById(ItemViewIds.icon)
    private val titleView: TextView = itemView.findViewById(ItemViewIds.title)

    /**
     * Takes a colour resource id and resolves it against the item's context, not a raw ARGB value.
     */
    private fun setCardBackground(@ColorRes backgroundColor: Int?) {
        val color = backgroundColor?.let {
            ContextCompat.getColor(itemView.context, it)
        } ?: Color.WHITE
        cardView.setCardBackgroundColor(color)
    }

    private fun setIcon(
        @DrawableRes resId: Int,
        @ColorRes strokeColorRes: Int?,
        @ColorRes backgroundColorRes: Int?,
        transitionName: String?
    ) {
        iconView.setImageResource(resId)
        // Icon and title each get their own transition name from the model, so the two views can
        // be matched separately in a shared-element transition.
        ViewCompat.setTransitionName(iconView, transitionName)
        iconView.setStrokeColorResource(strokeColorRes ?: android.R.color.transparent)
        val backgroundColor = backgroundColorRes?.let {
            ContextCompat.getColor(itemView.context, it)
        } ?: Color.TRANSPARENT
        iconView.setBackgroundColor(backgroundColor)
    }

    private fun setTitle(title: Int, transitionName: String?) {
        titleView.apply {
            setText(title)
            ViewCompat.setTransitionName(this, transitionName)
        }
    }

    override fun bind(model: Any?, position: Int, choiceMode: ChoiceMode?) {
        // The unchecked cast throws if the model is null or of any other type, so this holder must
        // only be used for GridAppFeatureRow rows.
        return bindModel(model as GridAppFeatureRow, position, choiceMode)
    }

    /**
     * The listener provider is asked for a listener only when the card is tapped, not during
     * binding. With a null provider, or a provider that returns anything other than a
     * View.OnClickListener, the tap does nothing.
     */
    fun bindModel(model: GridAppFeatureRow, position: Int, choiceMode: ChoiceMode?) {
        setCardBackground(model.backgroundColorRes)
        setIcon(model.iconRes, model.iconStrokeColorRes, model.iconBackgroundColorRes, model.iconTransitionName)
        setTitle(model.titleRes, model.textTransitionName)
        // The click is handled by whatever the provider creates for this model, if it is a click listener
        itemView.setOnClickListener { view ->
            (listenerProvider?.create(model) as? View.OnClickListener)?.onClick(view)
        }

    }
}
