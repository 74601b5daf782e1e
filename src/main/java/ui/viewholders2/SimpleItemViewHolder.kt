/*
 * Binds a PremiumDescriptionItemAdapterModel by resolving its string and drawable resource ids
 * into the description and image views. No click listener is set.
 */
package ui.viewholders2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.navigation4.IdRes
import app.ui.listener.ChoiceMode
import uk.co.pelrevan.android.ui.adapters.models.PremiumDescriptionItemAdapterModel

class SimpleItemViewHolder(itemView: View) : ItemViewHolder(itemView) {
    private val descriptionView = itemView.findViewById<TextView>(IdRes.premium_description)
    private val imageView = itemView.findViewById<ImageView>(IdRes.premium_image)

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        bindDescription(item as PremiumDescriptionItemAdapterModel, position, choiceMode)
    }

    fun bindDescription(model: PremiumDescriptionItemAdapterModel, position: Int, choiceMode: ChoiceMode?) {
        // The model holds resource ids rather than text or images, and they are resolved here
        // against the row's context.
        descriptionView.text = itemView.context.getString(model.descriptionRes)
        imageView.setImageDrawable(ContextCompat.getDrawable(itemView.context, model.itemImageRes))
    }
}
