/*
 * Shows a ClassListItem's header as a section title in android.R.id.text1; bind casts its input
 * and delegates to bindModel.
 */
package app.ui.attendance

import android.view.View
import android.widget.TextView
import app.attendance.ClassListItem
import app.navigation4.R as SharedR
import app.ui.listener.ChoiceMode
import ui.viewholders2.ItemViewHolder

class HeaderViewHolder(itemView: View) : ItemViewHolder(itemView) {
    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        bindModel(item as ClassListItem, position, choiceMode)
    }

    private val headerView: TextView = itemView.findViewById(android.R.id.text1)

    fun bindModel(item: ClassListItem, position: Int, choiceMode: ChoiceMode?) {
        // orEmpty turns a null header into "", so null and empty both reach the same branch.
        setTitle(item.header.orEmpty())
    }

    protected fun setTitle(title: CharSequence) {
        // An empty title is replaced by the shared untitled string.
        headerView.text = if (title.isEmpty()) {
            itemView.context.getString(SharedR.string.untitled)
        } else {
            title
        }
    }
}
