/*
 * Fills one calendar-style list row from an announcement. The event timestamp is split into a
 * short UK day name, a two-digit day of the month and a short month name. The title, category,
 * tinted icon and HTML message fill the remaining views. The untyped bind override casts its item
 * and hands it to the typed bind, which runs the private setters in turn and then installs a click
 * handler. On each click, the optional ItemFactory builds an object from the model, and that
 * object is invoked only if it is a View.OnClickListener.
 */
package calendar.ui

import adapter.ItemFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.announcements.models.AnnouncementItem
import app.ui.listener.ChoiceMode
import strings.StringUtils
import app.format.resolveColor
import calendar.CalendarIds
import calendar.CalendarStrings
import ui.viewholders2.ItemViewHolder
import text.html.HtmlFormatter
import text.html.HtmlTextFormatter
import java.util.Calendar
import java.util.Locale

class FactoryItemViewHolder(itemView: View, private val listener: ItemFactory?) : ItemViewHolder(itemView) {
    private val dayNameView: TextView = itemView.findViewById(CalendarIds.DAY_NAME)
    private val dayNumberView: TextView = itemView.findViewById(CalendarIds.DAY_NUMBER)
    private val monthView: TextView = itemView.findViewById(CalendarIds.MONTH)
    private val titleView: TextView = itemView.findViewById(CalendarIds.TITLE)
    private val iconView: ImageView = itemView.findViewById(CalendarIds.ICON)
    private val categoryView: TextView = itemView.findViewById(CalendarIds.CATEGORY)
    private val messageView: TextView = itemView.findViewById(CalendarIds.MESSAGE)
    /**
     * Created once per holder and reused for every message this row is rebound to.
     */
    private val formatter: HtmlFormatter = HtmlTextFormatter()

    fun bind(model: AnnouncementItem, position: Int, choiceMode: ChoiceMode?) {
        // Locale.UK is used for both the calendar and the display names, so the day and month text
        // does not follow the device language; the date fields are read in the default time zone.
        val calendar = Calendar.getInstance(Locale.UK)
        calendar.timeInMillis = model.eventOn
        setDayName(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.UK))
        setMonth(calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.UK))
        setDayNumber(calendar[Calendar.DAY_OF_MONTH])
        setTitle(model.title)
        setCategory(model.categoryName)
        setCategoryColor(model.categoryColor)
        setMessage(model.message)

        // The factory runs on every click, so each click gets a fresh object; if listener is null,
        // or the result is not a View.OnClickListener, the click does nothing.
        itemView.setOnClickListener { v: View ->
            val view = listener?.create(model) as? View.OnClickListener
            view?.onClick(v)
        }

        // This runs during binding rather than on a click, passing this row's adapter position.
        choiceMode?.onItemClick(itemView, position)
    }

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        // The unchecked cast throws if item is null or not an AnnouncementItem.
        bind(item as AnnouncementItem, position, choiceMode)
    }

    private fun setDayName(dayName: CharSequence) {
        dayNameView.text = dayName
    }

    private fun setDayNumber(dayNumber: Int) {
        val builder = StringBuilder()
        // Pads single digits to two characters, so 7 becomes "07" while 15 stays "15".
        if (dayNumber < 10) {
            builder.append(0)
        }
        builder.append(dayNumber)
        val displayNumber = builder.toString()
        dayNumberView.text = displayNumber
    }

    private fun setMonth(month: CharSequence) {
        monthView.text = month
    }

    private fun setTitle(title: CharSequence) {
        // An empty title shows the localized fallback string instead; only non-empty titles pass
        // through StringUtils.normalize.
        val text = if (title.isEmpty()) {
            itemView.resources.getString(CalendarStrings.NO_TITLE)
        } else {
            StringUtils.normalize(title)
        }
        titleView.text = text
    }

    private fun setMessage(message: String) {
        val formatted = formatter.toSpanned(message)
        messageView.text = formatted
    }

    private fun setCategory(category: CharSequence) {
        categoryView.text = category
    }

    /**
     * If the announcement has no category colour, the theme's textColorPrimary is resolved and
     * used, so the icon is always tinted.
     */
    private fun setCategoryColor(categoryColor: Int?) {
        val color = categoryColor
                ?: resolveColor(itemView.context.theme, itemView.context, android.R.attr.textColorPrimary)
        iconView.setColorFilter(color)
    }

    companion object {
    }
}
