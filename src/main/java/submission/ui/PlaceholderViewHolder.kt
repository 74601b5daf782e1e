/*
 * Binds placeholder rows backed by SubmissionEventModel items; binding only checks the item's type
 * through the cast and leaves the view unchanged.
 */
package submission.ui

import android.view.View
import ui.viewholders2.ItemViewHolder
import app.ui.listener.ChoiceMode
import app.workset.models.SubmissionEventModel

class PlaceholderViewHolder(
    itemView: View,
) : ItemViewHolder(itemView) {

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        bindPlaceholder(item as SubmissionEventModel, position, choiceMode)
    }

    fun bindPlaceholder(item: SubmissionEventModel, position: Int, choiceMode: ChoiceMode?) {
        // Placeholder rows have nothing to bind.
    }
}
