package viewholder

import adapter.ItemFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.features.GridAppFeatureRow
import app.ui.listener.ChoiceMode
import ids.IdsSetOne
import ui.viewholders2.ItemViewHolder

/**
 * A tile of a feature grid: the feature's icon and title, with the transition names they share
 * with the feature's splash screen, on the feature's colour; a click runs the action that the
 * item factory makes for the row.
 */
class DetentionViewHolder(itemView: View, private val itemFactory: ItemFactory) : ItemViewHolder(itemView) {

    private val iconView: ImageView? = itemView.findViewById(IdsSetOne.featureIcon)

    private val titleView: TextView? = itemView.findViewById(IdsSetOne.featureTitle)

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        val row = item as GridAppFeatureRow
        iconView?.setImageResource(row.iconRes)
        iconView?.transitionName = row.iconTransitionName
        titleView?.setText(row.titleRes)
        titleView?.transitionName = row.textTransitionName
        row.backgroundColorRes?.let { itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, it)) }
        itemView.setOnClickListener { view -> (itemFactory.create(row) as? View.OnClickListener)?.onClick(view) }
    }
}
