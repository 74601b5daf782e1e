/*
 * Binds one badge-award row from a BadgesBreakdownItemModel: a coloured circular badge icon, the
 * staff member's title and surname, the badge name and a relative or calendar date. bind casts the
 * adapter item and defers to bindModel. bindModel computes each value and writes it through the
 * open setter methods, so subclasses can change how values are shown without redoing the
 * computation. Clicks go to a listener created from the model by the optional ItemFactory, and the
 * optional ChoiceMode is notified at the end of every bind.
 */
package app.points

import adapter.ItemFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.constants.ViewIds
import app.format.DateFormats
import app.format.orDefaultText
import app.kudos.items.BadgesBreakdownItemModel
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.StringIds
import app.ui.listener.ChoiceMode
import app.ui.messages.IconResolver
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import ui.viewholders2.ItemViewHolder
import uk.co.pelrevan.android.db.entities.User

open class ActionViewHolder(
    itemView: View,
    private val listenerProvider: ItemFactory?
) : ItemViewHolder(itemView) {

    private val rowView: View = itemView.findViewById(ViewIds.container)
    private val iconView: ImageView = itemView.findViewById(ViewIds.badgeIcon)
    private val nameText: TextView = itemView.findViewById(ViewIds.staffName)
    private val badgeText: TextView = itemView.findViewById(ViewIds.badgeName)
    private val dateText: TextView = itemView.findViewById(ViewIds.date)
    private val iconHelper: IconResolver = IconResolver()

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        val model = item as BadgesBreakdownItemModel
        bindModel(model, position, choiceMode)
    }

    open fun bindModel(model: BadgesBreakdownItemModel, position: Int, choiceMode: ChoiceMode?) {
        // Set colour
        val hexColor = if (model.getColor().length > 0) model.getColor() else "#"
        val parsedColor: Int
        parsedColor = try {
            Color.parseColor(hexColor)
        } catch (e: Exception) {
            // Invalid colour code
            ContextCompat.getColor(itemView.context, ColorRes2.defaultBadgeColor)
        }

        // Set icon
        val iconResId = iconHelper.iconResId(model.getIcon())
        setBadgeIcon(iconResId, parsedColor)

        // Set name
        val assigner = User()
        // A throwaway User is filled with just title and surname so its getSurnameWithTitle
        // formatting can be reused.
        assigner.title = model.getStaffMemberTitle()
        assigner.surname = model.getStaffMemberSurname()
        setNameText(assigner.getSurnameWithTitle())

        // Set badge
        val badge = model.getBadgeName().orDefaultText(itemView.context)
        setBadgeText(badge)

        // Set date
        val nowDateStart: Long = DateFormats.getDayStartMillis(Date(System.currentTimeMillis()), TimeZone.getDefault())
        val badgeDateStart: Long = DateFormats.getDayStartMillis(Date(model.getCreatedAt()), TimeZone.getDefault())
        val timeDifference = nowDateStart - badgeDateStart

        val dateText: String
        // With 86,400,000 ms as one day: earlier today gives 0, and a created-at after now gives a
        // negative value; both show "today". Yesterday gives 86,400,000. Two to seven days back
        // get the relative string, and eight or more use the fixed date.
        if (timeDifference < 86400000L) {
            // Today
            dateText = itemView.context.getString(StringIds.today)
        } else if (timeDifference < 172800000L) {
            // Yesterday
            dateText = itemView.context.getString(StringIds.yesterday)
        } else if (timeDifference < 691200000L) {
            // Within the past eight days
            dateText = DateFormats.getRelativeTimeString(itemView.context, badgeDateStart)
        } else {
            // Example: a badge from Monday 3 March shows as "Mon 3", then the suffix from
            // getOrdinalSuffix, then "Mar". Names are always UK English.
            val badgeDate = Calendar.getInstance(Locale.UK)
            badgeDate.setTimeInMillis(badgeDateStart)
            val dayOfWeek: String = badgeDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.UK)
            val dayOfMonth: Int = badgeDate.get(Calendar.DAY_OF_MONTH)
            val dayOfMonthSuffix: String = DateFormats.getOrdinalSuffix(dayOfMonth)
            val month: String = badgeDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.UK)

            dateText = "$dayOfWeek $dayOfMonth$dayOfMonthSuffix $month"
        }
        setDateText(dateText)


        // The listener is created from the model on each click and is invoked only if it is a
        // View.OnClickListener.
        itemView.setOnClickListener { view ->
            val listener = listenerProvider?.create(model)
            if (listener is View.OnClickListener) {
                listener.onClick(view)
            }
        }

        choiceMode?.onItemClick(itemView, position)
    }

    protected open fun setBadgeIcon(iconResId: Int, colour: Int) {
        // The oval is sized by badgeIconSize and filled with the parsed colour. LayerDrawable
        // draws layers in array order, so the badge icon sits on top of the circle.
        val shape = ShapeDrawable()
        shape.setShape(OvalShape())
        shape.getPaint().color = colour
        shape.setIntrinsicWidth(itemView.context.resources.getDimensionPixelSize(DimenRes.badgeIconSize))
        shape.setIntrinsicHeight(itemView.context.resources.getDimensionPixelSize(DimenRes.badgeIconSize))

        val iconDrawable = ContextCompat.getDrawable(itemView.context, iconResId)
        val layers = arrayOf<Drawable?>(shape, iconDrawable)
        val layerDrawable = LayerDrawable(layers)

        iconView.setImageDrawable(layerDrawable)
    }

    protected open fun setBadgeText(text: CharSequence) {
        badgeText.text = text
    }

    protected open fun setDateText(text: CharSequence) {
        dateText.text = text
    }

    protected open fun setNameText(text: CharSequence) {
        nameText.text = text
    }
}
