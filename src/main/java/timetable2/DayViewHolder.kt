/*
 * Shows one day header, with an uppercase short weekday name and a day-of-month number, for a
 * TimetableScheduleItem. bind casts the item and hands it to bindModel. bindModel reads the day in
 * GMT and passes the text and a today check to three open setters that subclasses may override.
 */
package timetable2

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.format.resolveColor
import app.ids.Drawables
import app.ids.ViewIds
import app.repository3.TimetableScheduleItem
import app.ui.listener.ChoiceMode
import ui.viewholders2.ItemViewHolder
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

open class DayViewHolder(
    itemView: View
) : ItemViewHolder(itemView) {

    private val dayNameView: TextView = itemView.findViewById(ViewIds.dayName)
    private val dayNumberView: TextView = itemView.findViewById(ViewIds.dayNumber)

    private fun context(): Context {
        return itemView.context
    }

    override fun bind(
        model: Any?,
        position: Int,
        mode: ChoiceMode?
    ) {
        // The cast throws if the model is not a TimetableScheduleItem, including when it is null.
        bindModel(
            model as TimetableScheduleItem,
            position,
            mode
        )
    }

    open fun bindModel(
        model: TimetableScheduleItem,
        position: Int,
        mode: ChoiceMode?
    ) {
        // The day's fields are read in GMT, so a dayDate at GMT midnight keeps its calendar day
        // whatever the device zone is.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        calendar.timeInMillis = model.dayDate
        val dayName = calendar.getDisplayName(
            Calendar.DAY_OF_WEEK,
            Calendar.SHORT,
            Locale.US
        )

        // A GMT Monday gives "Mon", which is shown as "MON". A null display name becomes an empty
        // string.
        setDayName(dayName?.uppercase(Locale.US).orEmpty())
        setDayNumber(calendar.get(Calendar.DAY_OF_MONTH).toString())

        // Today is read in the device's default zone, and its year, month and day are compared
        // field by field with the GMT day fields.
        val today = Calendar.getInstance()
        setHighlighted(
            today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                today.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    protected open fun setDayName(text: CharSequence?) {
        dayNameView.setText(text)
        dayNameView.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
        val theme = context().getTheme()
        dayNameView.setTextColor(
            resolveColor(
                theme,
                context(),
                android.R.attr.textColorPrimary
            )
        )
    }

    protected open fun setDayNumber(text: CharSequence?) {
        dayNumberView.setText(text)
    }

    protected open fun setHighlighted(highlighted: Boolean) {
        // Each branch sets both the text colour and the background, so binding again never leaves
        // the other state behind.
        if (highlighted) {
            dayNumberView.setTextColor(Color.WHITE)
            dayNumberView.background = ContextCompat.getDrawable(
                context(),
                Drawables.todayBackground
            )
        } else {
            val theme = context().getTheme()
            dayNumberView.setTextColor(
                resolveColor(
                    theme,
                    context(),
                    android.R.attr.textColorPrimary
                )
            )
            dayNumberView.background = ContextCompat.getDrawable(
                context(),
                Drawables.dayNumberBackground
            )
        }
    }
}
