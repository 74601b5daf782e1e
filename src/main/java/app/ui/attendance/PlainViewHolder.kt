/*
 * Binds an AttendanceMarkItem2 into a read-only row: an icon drawn and coloured from its
 * MarkMeaning, its name, an optional period time and a mark description. bind casts its input, and
 * bindModel calls the setters in a fixed order. No click handling is attached.
 */
package app.ui.attendance

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.attendance.AttendanceMarkItem2
import app.attendance.MarkMeaning
import app.navigation4.R as SharedR
import app.res.ids.R
import app.ui.listener.ChoiceMode
import ui.viewholders2.ItemViewHolder

class PlainViewHolder(itemView: View) : ItemViewHolder(itemView) {
    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        bindModel(item as AttendanceMarkItem2, position, choiceMode)
    }

    private val iconView: ImageView = itemView.findViewById(R.id.mark_icon)
    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val periodView: TextView = itemView.findViewById(R.id.period_time)
    private val markDescriptionView: TextView = itemView.findViewById(R.id.mark)

    private fun setMarkText(markMeaning: MarkMeaning, mark: String?, description: String?) {
        markDescriptionView.text = when {
            // The format string is used only when the meaning is not NO_MARK and the mark is
            // non-empty. A mark "L" with description "Late" fills mark_description_format, while
            // an empty mark shows no_mark even if a description exists.
            markMeaning != MarkMeaning.NO_MARK && !mark.isNullOrEmpty() -> {
                itemView.context.getString(R.string.mark_description_format, description, mark)
            }
            else -> itemView.context.getString(R.string.no_mark)
        }
    }

    private fun setMarkIcon(markMeaning: MarkMeaning) {
        iconView.setImageDrawable(null)
        // titleRes is passed as a colour resource id, so it must name a colour.
        iconView.setBackgroundColor(ContextCompat.getColor(itemView.context, markMeaning.titleRes))
        iconView.setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                markMeaning.iconRes
            )
        )
    }

    private fun setName(name: String?, type: String?) {
        // Only an empty name gets the unnamed placeholder; a null name leaves the text blank.
        nameView.text = if (name?.isEmpty() == true) {
            itemView.context.getString(SharedR.string.unnamed)
        } else {
            name
        }
        // Rows whose type is "session" are bold, and every other type, including null, uses the
        // default typeface.
        nameView.typeface = if (type == "session") Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    private fun setPeriodTime(time: String?) {
        // A null time hides the view with GONE, so it takes no space.
        periodView.visibility = if (time != null) View.VISIBLE else View.GONE
        periodView.text = time
    }

    fun bindModel(item: AttendanceMarkItem2, position: Int, choiceMode: ChoiceMode?) {
        setMarkIcon(item.markMeaningType)
        setName(item.getName(), item.getType())
        setPeriodTime(item.getPeriodTime())
        setMarkText(item.markMeaningType, item.getMark(), item.getDescription())
    }
}
