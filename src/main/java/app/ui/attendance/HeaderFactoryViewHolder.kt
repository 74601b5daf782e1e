/*
 * Binds a ClassListItem into a class card, showing its background shape, name, lesson time range,
 * student count and favourite state. The lesson time and the student count are exclusive: a lesson
 * period shows times and hides the count, and no period shows a placeholder and the count. Clicks
 * on the card and the favourite button ask an ItemFactory for an action per item, used only if it
 * is a View.OnClickListener. bind casts its input and delegates to bindModel, whose open setters
 * subclasses can override.
 */
package app.ui.attendance

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import adapter.ItemFactory
import androidx.core.content.ContextCompat
import app.attendance.ClassListItem
import app.format.DateFormats
import app.format.resolveDrawable
import app.navigation4.R as SharedR
import app.res.ids.R
import app.ui.listener.ChoiceMode
import java.util.Date
import java.util.TimeZone
import ui.viewholders2.ItemViewHolder

/**
 * Either factory may be null, and then the matching click does nothing.
 */
open class HeaderFactoryViewHolder(itemView: View, private val editListener: ItemFactory?, private val favouriteListener: ItemFactory?) : ItemViewHolder(itemView) {

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        bindModel(item as ClassListItem, position, choiceMode)
    }

    /**
     * Views are looked up once per holder; a missing id makes findViewById return null, which
     * fails the non-null property at construction.
     */
    private val backgroundView: View = itemView.findViewById(R.id.card)
    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val timeView: TextView = itemView.findViewById(R.id.time)
    private val studentsIconView: ImageView = itemView.findViewById(R.id.students_icon)
    private val studentsCountView: TextView = itemView.findViewById(R.id.students_count)
    private val favouriteButton: ImageButton = itemView.findViewById(R.id.favourite_button)

    open fun bindModel(item: ClassListItem, position: Int, choiceMode: ChoiceMode?) {
        // ALL_IN_ONE is a lone card, while TOP, MIDDLE and BOTTOM shape cards in a group. Any
        // other style leaves whatever background the view already had, which for a recycled holder
        // is the previous item's.
        when (item.itemStyle) {
            ClassListItem.ItemStyle.ALL_IN_ONE -> applyAllInOneBackground()
            ClassListItem.ItemStyle.TOP -> applyTopBackground()
            ClassListItem.ItemStyle.MIDDLE -> applyMiddleBackground()
            ClassListItem.ItemStyle.BOTTOM -> applyBottomBackground()
            else -> {}
        }

        setName(item.getName())
        setStudentsCount(item.getStudentsCount())

        val lessonPeriod = item.getLessonPeriod()
        if (lessonPeriod != null) {
            // Times are formatted in the lesson's own time zone when it has one, else in the
            // device default.
            val timezone = item.getLessonTimeZone() ?: TimeZone.getDefault()
            val startTimeText = DateFormats.formatTime(Date(lessonPeriod.startMillis), timezone, false)
            val endTimeText = DateFormats.formatTime(Date(lessonPeriod.endMillis), timezone, false)
            // For a period, the text is "<start> - <end>", with both ends formatted the same way.
            setTimeText("$startTimeText - $endTimeText")
            hideStudents()
        } else {
            setTimeText(itemView.context.getString(R.string.no_lesson_time))
            showStudents()
        }

        if (item.isFavourite) showFavourited() else showUnfavourited()

        // The factory runs on each click, not at bind time, and receives the item captured by this
        // bind. A null factory, a null result or a result that is not a click listener makes the
        // click do nothing.
        itemView.setOnClickListener { view ->
            editListener?.create(item)?.let { factoryAction ->
                (factoryAction as? View.OnClickListener)
            }?.onClick(view)
        }

        // The favourite button follows the same pattern with its own factory, so the card and the
        // button can act differently.
        favouriteButton.setOnClickListener { view ->
            favouriteListener?.create(item)?.let { factoryAction ->
                (factoryAction as? View.OnClickListener)
            }?.onClick(view)
        }

        // The choice mode is given the row and its position only after every view has been set.
        choiceMode?.onItemClick(itemView, position)
    }

    protected open fun setTimeText(timeText: CharSequence?) {
        timeView.text = timeText
    }

    protected open fun setName(name: CharSequence?) {
        nameView.text = name
    }

    protected open fun setStudentsCount(studentsCount: Int) {
        studentsCountView.text = studentsCount.toString()
    }

    /**
     * Each background comes from a theme attribute, so it follows the current theme instead of a
     * fixed drawable.
     */
    protected open fun applyAllInOneBackground() {
        backgroundView.background = itemView.context.theme.resolveDrawable(itemView.context, SharedR.attr.itemBackgroundSingle)
    }

    protected open fun applyBottomBackground() {
        backgroundView.background = itemView.context.theme.resolveDrawable(itemView.context, SharedR.attr.itemBackgroundBottom)
    }

    protected open fun applyMiddleBackground() {
        backgroundView.background = itemView.context.theme.resolveDrawable(itemView.context, SharedR.attr.itemBackgroundMiddle)
    }

    protected open fun applyTopBackground() {
        backgroundView.background = itemView.context.theme.resolveDrawable(itemView.context, SharedR.attr.itemBackgroundTop)
    }

    /**
     * The icon and the content description change together, so the spoken text names the action
     * the button will take.
     */
    protected open fun showUnfavourited() {
        favouriteButton.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_favourite_border))
        favouriteButton.contentDescription = itemView.context.getString(R.string.add_to_favourites)
    }

    protected open fun showFavourited() {
        favouriteButton.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_favourite))
        favouriteButton.contentDescription = itemView.context.getString(R.string.remove_from_favourites)
    }

    /**
     * GONE rather than INVISIBLE, so the hidden views take no space in the card.
     */
    protected open fun hideStudents() {
        studentsIconView.visibility = View.GONE
        studentsCountView.visibility = View.GONE
    }

    protected open fun showStudents() {
        studentsIconView.visibility = View.VISIBLE
        studentsCountView.visibility = View.VISIBLE
    }
}
