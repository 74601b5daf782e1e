/*
 * Binds one document entry to a list row. The name comes from the file URL for links and from the
 * filename otherwise, a left icon marks directories or files, and clicks go to an action that the
 * optional factory builds for that document. The setter and icon methods are open, so subclasses
 * can restyle the row.
 */
package ui.rows

import adapter.ItemFactory
import android.view.View
import android.widget.TextView
import app.document.DocumentFileItem
import app.ids3.NotificationIds
import app.ui.listener.ChoiceMode
import ui.viewholders2.ItemViewHolder
import app.navigation4.DimenRes

open class FileViewHolder(itemView: View,
                          private val listenerFactory: ItemFactory?
) : ItemViewHolder(itemView) {

    private val nameView: TextView = itemView.findViewById(android.R.id.text1)

    /**
     * Throws ClassCastException when the item is not a DocumentFileItem.
     */
    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        bindFile(item as DocumentFileItem, position, choiceMode)
    }

    open fun bindFile(document: DocumentFileItem, position: Int, choiceMode: ChoiceMode?) {
        if (document.isLink) {
            setName(document.fileUrl)
        } else {
            setName(document.filename)
        }

        if (document.isDirectory) {
            showDirectoryIcon()
        } else {
            showFileIcon()
        }
        // The action is created anew on each click, and with no factory nothing happens.
        itemView.setOnClickListener {
            // The created action only handles the click when it is a click listener
            (listenerFactory?.create(document) as? View.OnClickListener)?.onClick(it)
        }
        // Runs on every bind, not from the click listener.
        choiceMode?.onItemClick(itemView, position)
    }

    protected open fun setName(sequence: CharSequence?) {
        nameView.text = sequence
    }

    /**
     * Both icon methods replace the left drawable and set the same padding, so a recycled row
     * never keeps the other icon.
     */
    protected open fun showFileIcon() {
        nameView.setCompoundDrawablesWithIntrinsicBounds(
            NotificationIds.fileIcon, 0, 0, 0)
        nameView.compoundDrawablePadding = nameView
            .resources.getDimensionPixelSize(DimenRes.iconPadding)
    }

    protected open fun showDirectoryIcon() {
        nameView.setCompoundDrawablesWithIntrinsicBounds(
            NotificationIds.directoryIcon, 0, 0, 0)
        nameView.compoundDrawablePadding = nameView
            .resources.getDimensionPixelSize(DimenRes.iconPadding)
    }
}
