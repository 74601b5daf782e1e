/*
 * Binds one attendance row from an AttendanceModel: a title, a status icon picked by whether the
 * session has ended or been cancelled, and a date line. The date line is either a status-labelled
 * day or a day-and-time string. bind casts the untyped adapter item and hands off to bindModel.
 * bindModel takes the current time once and passes it to both bindStatusIcon and bindDates, so
 * both judge "past" against the same instant. Clicks go to a listener built from the model by the
 * optional ItemFactory, and the optional ChoiceMode is told about the item after binding.
 */
package app.attendance4

import adapter.ItemFactory
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import app.ui.ids.DrawableIds
import app.ui.ids.LayoutIds
import app.ui.ids.MenuIds
import app.ui.ids.StringIds
import app.ui.listener.ChoiceMode
import detention.AttendanceDisplayStatus
import detention.CyroNex as AttendanceModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import ui.viewholders2.ItemViewHolder

class HeaderViewHolder(
    itemView: View,
    private val listenerProvider: ItemFactory?
) : ItemViewHolder(itemView) {

    private val statusIcon: ImageView = itemView.findViewById(DrawableIds.statusIcon)
    private val titleText: TextView = itemView.findViewById(DrawableIds.titleText)
    private val dateText: TextView = itemView.findViewById(DrawableIds.dateText)

    /**
     * The cast fails at runtime for null or any other item type, so the adapter must send only
     * AttendanceModel items to this holder.
     */
    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        val model = item as AttendanceModel
        bindModel(model, position, choiceMode)
    }

    fun bindModel(model: AttendanceModel, position: Int, choiceMode: ChoiceMode?) {
        // One Date is shared by the icon and the date line, so a session ending right at bind time
        // cannot be drawn as past in one and as upcoming in the other.
        val today = Date()

        setTitle(model.templateName)
        bindStatusIcon(today, model.endsAt, model.attendanceDisplayStatus)
        bindDates(today, model.startsAt, model.endsAt, model.attendanceDisplayStatus)

        // The listener is requested from listenerProvider on each click, not at bind time. If the
        // provider is null or returns something that is not a View.OnClickListener, the click does
        // nothing.
        itemView.setOnClickListener { view ->
            val listener = listenerProvider?.create(model)
            if (listener is View.OnClickListener) {
                listener.onClick(view)
            }
        }

        // This runs on every bind, after the click listener has been replaced.
        choiceMode?.onItemClick(itemView, position)
    }

    private fun bindDates(
        today: Date,
        startsAt: Date,
        endsAt: Date,
        status: AttendanceDisplayStatus
    ) {
        // Only startsAt feeds the displayed day and time; endsAt is used only to decide whether
        // the session is past.
        val dateInfo = Calendar.getInstance().apply { time = startsAt }

        val formattedDay = formatDay(dateInfo)
        // before is strict, so a session whose end equals today's instant still counts as upcoming
        // and shows its time.
        val isPast = endsAt.before(today)

        if (isPast) {
            dateText.text = buildStatusSpan(formattedDay, status)
        } else {
            val formattedTime = formatTime(dateInfo)
            // Example: a session starting Tuesday 4 March at 09:05 passes "Tue 4 Mar" and "9:05"
            // plus the AM/PM marker into dayAndTimeFormat.
            dateText.text = itemView.context.getString(MenuIds.dayAndTimeFormat, formattedDay, formattedTime)
        }
    }

    private fun setTitle(title: CharSequence) {
        titleText.text = title
    }

    private fun bindStatusIcon(
        today: Date,
        endsAt: Date,
        status: AttendanceDisplayStatus
    ) {
        val isPast = endsAt.before(today)
        val isCancelled = status == AttendanceDisplayStatus.Cancelled

        // Cancellation overrides the time check, so a cancelled future session gets the same past
        // icon and background as an ended one. Both branches set the same content description.
        if (isPast || isCancelled) {
            statusIcon.setImageDrawable(
                ContextCompat.getDrawable(itemView.context, StringIds.pastIcon)
            )
            statusIcon.contentDescription = itemView.context.getString(MenuIds.statusIconDescription)
            statusIcon.setBackgroundResource(StringIds.pastIconBackground)
        } else {
            statusIcon.setImageDrawable(
                ContextCompat.getDrawable(itemView.context, StringIds.upcomingIcon)
            )
            statusIcon.contentDescription = itemView.context.getString(MenuIds.statusIconDescription)
            statusIcon.setBackgroundResource(StringIds.upcomingIconBackground)
        }
    }

    private fun scaleIconSpan(drawable: Drawable): ImageSpan {
        // Bounds must be set before the drawable is wrapped in an ImageSpan, or it has no size to
        // draw at. Width and height both use statusIconSize, so the icon is square.
        drawable.setBounds(
            0,
            0,
            itemView.context.resources.getDimensionPixelSize(LayoutIds.statusIconSize),
            itemView.context.resources.getDimensionPixelSize(LayoutIds.statusIconSize)
        )
        return ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
    }

    private fun formatDay(calendar: Calendar): String {
        val locale = Locale.UK
        val dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale)
        val dayNumber = calendar.get(Calendar.DAY_OF_MONTH)
        val monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, locale)
        return "$dayName $dayNumber $monthName"
    }

    private fun buildStatusSpan(
        formattedDay: String,
        status: AttendanceDisplayStatus
    ): CharSequence {
        val iconResId = status.getIconRes()
        val icon = iconResId?.let {
            AppCompatResources.getDrawable(itemView.context, it.toInt())
        }

        val labelResId = status.getLabelRes()
        // A status with no label resource gives an empty label, which later falls back to the bare
        // day.
        val label = labelResId?.let { itemView.context.getString(it.toInt()) }.orEmpty()

        val span = SpannableStringBuilder()

        if (icon != null) {
            // Two spaces are appended and only index 0 is covered by the icon span. The second
            // space stays as a gap between the icon and the text.
            span.append("  ")
            span.setSpan(
                scaleIconSpan(icon),
                0,
                1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // With a label, statusAndDayFormat combines it with the day; otherwise only the day
        // follows the icon, if there is one.
        val statusText = if (label.isNotEmpty()) {
            itemView.context.getString(MenuIds.statusAndDayFormat, label, formattedDay)
        } else {
            formattedDay
        }

        return span.append(statusText)
    }

    private fun formatTime(calendar: Calendar): String {
        // Pattern "h" yields 1 to 12 with no leading zero, while minutes are padded to two digits
        // by hand. So 14:05 becomes "2:05" followed directly by the AM/PM marker, with no space.
        val hourFormatter = SimpleDateFormat("h", Locale.US)
        val minute = calendar.get(Calendar.MINUTE)
        val minuteText = if (minute < 10) "0$minute" else minute.toString()
        val amPmText = calendar.getDisplayName(Calendar.AM_PM, Calendar.SHORT, Locale.UK)
        val hourText = hourFormatter.format(calendar.time)
        return "$hourText:$minuteText$amPmText"
    }

    companion object
}
