package ui.viewholders2

import adapter.ItemFactory
import android.view.View
import android.widget.TextView
import app.ui.listener.ChoiceMode

/**
 * Fallback row for any item: shows the item's text in text1 (the same text the adapter filters
 * on) and hands clicks to the optional ItemFactory.
 */
open class BodyViewHolder(itemView: View, private val clickHandler: ItemFactory?) : ItemViewHolder(itemView) {
    private val textView: TextView? = itemView.findViewById(android.R.id.text1)

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        textView?.text = item?.toString()
        // The listener is replaced on every bind, so a recycled row acts on its current item.
        itemView.setOnClickListener { view -> onRowClicked(item, view) }
        choiceMode?.onItemClick(itemView, position)
    }

    private fun onRowClicked(item: Any?, view: View) {
        // With no handler or item, or an action that is not a View.OnClickListener, nothing happens.
        val action = if (item != null) clickHandler?.create(item) else null
        (action as? View.OnClickListener)?.onClick(view)
    }
}
