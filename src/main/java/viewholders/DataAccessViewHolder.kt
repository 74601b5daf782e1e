package viewholders

import adapter.ItemFactory
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import app.ui.listener.ChoiceMode
import app.workset.models.DiscussionListItem
import ui.viewholders2.ItemViewHolder
import uk.co.pelrevan.android.R

/**
 * One comment of a task's discussion: who wrote it (where the comment names them), what they
 * wrote and when. A click runs the click factory's action for the comment.
 */
class DataAccessViewHolder(
    private val dataAccessId: Long,
    itemView: View,
    private val clickFactory: ItemFactory?,
    private val attachmentFactory: ItemFactory?
) : ItemViewHolder(itemView) {

    private val authorView: TextView = itemView.findViewById(R.id.comment_author)
    private val contentView: TextView = itemView.findViewById(R.id.comment_content)
    private val timeView: TextView = itemView.findViewById(R.id.comment_time)

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        val comment = item as DiscussionListItem
        val author = listOf(comment.userTitle, comment.userForename, comment.userSurname).filter { it.isNotEmpty() }.joinToString(" ")
        authorView.text = author
        authorView.visibility = if (author.isEmpty()) View.GONE else View.VISIBLE
        contentView.text = comment.content
        timeView.text = DateUtils.formatDateTime(itemView.context, comment.createdAtDate.time, DateUtils.FORMAT_SHOW_TIME)
        itemView.setOnClickListener { view -> (clickFactory?.create(comment) as? View.OnClickListener)?.onClick(view) }
    }
}
