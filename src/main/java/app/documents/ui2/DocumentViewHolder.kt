/*
 * Binds one Document into a list row. Each bind casts the item to Document, shows a fixed
 * placeholder icon, shows the name or a default text, and sets a click listener. A click goes to
 * the optional listener factory, which builds an object for that document. The click is forwarded
 * only when that object is a View.OnClickListener.
 */
package app.documents.ui2

import adapter.ItemFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.format.orDefaultText
import app.resources.ids.DrawableIds
import app.resources.ids.ViewIds
import app.ui.listener.ChoiceMode
import ui.viewholders2.ItemViewHolder
import uk.co.pelrevan.android.db.entities.Document

class DocumentViewHolder(
    itemView: View,
    private val listenerFactory: ItemFactory?
) : ItemViewHolder(itemView) {

    private val iconView = itemView.findViewById<ImageView>(ViewIds.icon)
    private val nameView = itemView.findViewById<TextView>(ViewIds.name)

    override fun bind(item: Any?, position: Int, mode: ChoiceMode?) {
        // Any item that is not a Document, null included, makes this cast throw, so the adapter
        // must only hand this holder Document items.
        val model = item as Document
        // The icon is always the same placeholder drawable and does not depend on the document.
        bindPlaceholderIcon()
        bindName(model.name)
        bindClick(model)
    }

    private fun bindPlaceholderIcon() {
        val context = itemView.context
        iconView.setImageDrawable(
            ContextCompat.getDrawable(context, DrawableIds.placeholderIcon)
        )
    }

    private fun bindName(name: String?) {
        val context = itemView.context
        // A null name still shows text, because orDefaultText supplies the fallback using the
        // row's context.
        nameView.text = name.orDefaultText(context)
    }

    private fun bindClick(model: Document) {
        // The listener is replaced on every bind, so a recycled row always dispatches with the
        // document it was last bound to.
        itemView.setOnClickListener { dispatchClick(this, model, it) }
    }

    private companion object {
        private fun dispatchClick(
            holder: DocumentViewHolder,
            model: Document,
            view: View
        ) {
            // A null factory, a null result from create, or a result that is not an
            // OnClickListener each make the click do nothing.
            holder.listenerFactory
                ?.create(model)
                ?.let { it as? View.OnClickListener }
                ?.onClick(view)
        }
    }
}
