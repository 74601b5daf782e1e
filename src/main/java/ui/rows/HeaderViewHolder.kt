/*
 * Shows a DocumentFileItem's header text as a section title on a fixed header background, and lets
 * subclasses override how the title is set.
 */
package ui.rows

import android.view.View
import android.widget.TextView
import app.document.DocumentFileItem
import app.ui.listener.ChoiceMode
import ui.viewholders2.ItemViewHolder
import app.navigation4.AppIconRes

open class HeaderViewHolder(itemView: View
) : ItemViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(android.R.id.text1)
    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        // Throws ClassCastException for items that are not a DocumentFileItem.
        bindHeader(item as DocumentFileItem, position, choiceMode)
    }

    protected open fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    /**
     * A null header shows an empty title; position and choiceMode are not used.
     */
    open fun bindHeader(document: DocumentFileItem, position: Int, choiceMode: ChoiceMode?) {
        val header = document.header
        setTitle(header ?: "")
        titleView.setBackgroundResource(AppIconRes.headerBackground)
    }
}
