/*
 * Binds one praise entry from a StudentPraise. bindPraise builds capped points text and chooses
 * between a coloured points badge and a serious-incident icon. It then sets the staff name, the
 * description and a relative or dated label, and installs a click handler. The serious-incident
 * flag overrides both the badge and the description. Dates are compared by the start of the day in
 * the device's default time zone, so the label changes at local midnight, not 24 hours after the
 * entry.
 */
package app.points

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import adapter.ItemAction as Action
import adapter.ItemFactory
import app.constants.ItemIds
import app.constants.MenuItemIds
import app.constants.ViewIds
import app.format.DateFormats
import app.navigation4.ColorRes2
import app.navigation4.StringIds
import app.ui.listener.ChoiceMode
import ui.viewholders2.ItemViewHolder
import uk.co.pelrevan.android.db.entities.StudentPraise
import uk.co.pelrevan.android.db.entities.User
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * clickProvider may be null, and then taps do nothing.
 */
open class WrappedViewHolder(itemView: View, private val clickProvider: ItemFactory?) :
    ItemViewHolder(itemView) {
    private val rootView: View
    private val iconView: ImageView
    private val pointsView: TextView
    private val staffView: TextView
    private val descriptionView: TextView
    private val dateView: TextView

    init {
        rootView = itemView.findViewById(ViewIds.root)
        iconView = itemView.findViewById<View>(ViewIds.icon) as ImageView
        pointsView = itemView.findViewById<View>(ViewIds.points) as TextView
        staffView = itemView.findViewById<View>(ViewIds.staffName) as TextView
        descriptionView = itemView.findViewById<View>(ViewIds.description) as TextView
        dateView = itemView.findViewById<View>(ViewIds.date) as TextView
    }

    /**
     * Any item that is not a StudentPraise, null included, makes this cast throw.
     */
    override fun bind(item: Any?, position: Int, itemClickListener: ChoiceMode?) {
        bindPraise(item as StudentPraise, position, itemClickListener)
    }

    open fun bindPraise(item: StudentPraise, position: Int, itemClickListener: ChoiceMode?) {
        val pointsText: CharSequence
        val points = item.points
        val positive: Boolean = item.isPositive
        val isoIncident: Boolean = item.seriousIncident
        val text = StringBuilder()
        // Display is capped at ±99: a positive 150 shows the over-limit string, a negative -120
        // the under-limit string, and 42 shows "42".
        if (positive) {
            if (points > 99) {
                text.append(itemView.context.getString(StringIds.pointsOverLimit))
            } else {
                text.append(points.toString())
            }
        } else {
            if (points < -99) {
                text.append(itemView.context.getString(StringIds.pointsUnderLimit))
            } else {
                text.append(points.toString())
            }
        }
        // A serious incident replaces the points badge with the incident icon, so the text built
        // above is not shown.
        if (!isoIncident) {
            showPoints(text, positive)
        } else {
            showSeriousIncident()
        }
        // A temporary User holds the staff title and surname so surnameWithTitle can combine them.
        val staffMember = User()
        staffMember.title = item.staffMemberTitle
        staffMember.surname = item.staffMemberSurname
        setStaffName(staffMember.surnameWithTitle)
        // Serious incidents always show the fixed incident description instead of the entry's own
        // text.
        if (!isoIncident) {
            pointsText = item.description
        } else {
            pointsText = itemView.context.getString(ItemIds.seriousIncidentDescription)
        }
        // An empty description falls back to the noDescription string, so the line is never blank.
        if (pointsText.length == 0) {
            setDescription(itemView.context.getString(ItemIds.noDescription))
        } else {
            setDescription(pointsText)
        }
        // Both instants are reduced to the start of their day in the same zone, so the difference
        // is a whole-day gap and not the time elapsed.
        val today = DateFormats.getDayStartMillis(Date(System.currentTimeMillis()), TimeZone.getDefault())
        val praised = DateFormats.getDayStartMillis(Date(item.createdAt), TimeZone.getDefault())
        val difference = today - praised
        val displayDate: String
        // Thresholds in milliseconds: 86400000 is 1 day, 172800000 is 2 days and 691200000 is 8
        // days. For example, an entry 3 days earlier gives 259200000 and uses the relative time
        // string, and one 10 days earlier falls through to the formatted date.
        displayDate = if (difference < 86400000L) { //today
            itemView.context.getString(StringIds.today)
        } else if (difference < 172800000L) { //yesterday
            itemView.context.getString(StringIds.yesterday)
        } else if (difference < 691200000L) { //last week
            DateFormats.getRelativeTimeString(itemView.context, praised)
        } else { //before last week
            // Locale.UK fixes the weekday and month names whatever the device locale. The result
            // is the short weekday, the day of the month with the suffix from getOrdinalSuffix,
            // and the short month.
            val locale = Locale.UK
            val calendar = Calendar.getInstance(locale)
            calendar.timeInMillis = praised
            val day = calendar.getDisplayName(
                Calendar.DAY_OF_WEEK,
                Calendar.SHORT,
                locale
            )
            val date = calendar[Calendar.DATE]
            val dateSuffix: String = DateFormats.getOrdinalSuffix(date)
            val month = calendar.getDisplayName(
                Calendar.MONTH,
                Calendar.SHORT,
                locale
            )
            "$day $date$dateSuffix $month"
        }
        setDate(displayDate)
        // The action is created from this item at tap time and runs only if it is a
        // View.OnClickListener.
        itemView.setOnClickListener(View.OnClickListener { view ->
            val action: Action? = clickProvider?.create(item)
            if (action is View.OnClickListener) {
                (action as View.OnClickListener).onClick(view)
            }
        })
    }

    /**
     * Clears any incident icon left by a recycled row, colours the badge by sign and makes the
     * points visible again after showSeriousIncident may have set them GONE.
     */
    protected open fun showPoints(pointsText: CharSequence, positive: Boolean) {
        iconView.setImageDrawable(null)
        val colour: Int
        colour = if (positive) {
            ContextCompat.getColor(itemView.context, ColorRes2.positive)
        } else {
            ContextCompat.getColor(itemView.context, ColorRes2.negative)
        }
        iconView.setBackgroundColor(colour)
        pointsView.visibility = View.VISIBLE
        pointsView.text = pointsText
    }

    protected open fun setDescription(text: CharSequence?) {
        descriptionView.text = text
    }

    /**
     * Always uses the negative colour. It removes the points from layout and clears their text, so
     * nothing stale shows if the view is later made visible.
     */
    protected open fun showSeriousIncident() {
        iconView.setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                MenuItemIds.seriousIncident
            )
        )
        iconView.setBackgroundColor(
            ContextCompat.getColor(
                itemView.context,
                ColorRes2.negative
            )
        )
        pointsView.visibility = View.GONE
        pointsView.text = ""
    }

    protected open fun setStaffName(text: CharSequence?) {
        staffView.text = text
    }

    protected open fun setDate(text: CharSequence?) {
        dateView.text = text
    }
}
