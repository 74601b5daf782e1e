/*
 * Binds an AttendanceRegisterItem into a student register card. It sets the avatar, names and
 * mark, shows late minutes only for late mark codes, outlines edited marks, and shows notes and
 * offline icons. Selectable cards get a state-based background that highlights activation. Clicks
 * ask the ItemFactory for an action per item, used only if it is a View.OnClickListener; after
 * binding, the choice mode receives the row and its position.
 */
package app.ui.attendance

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import adapter.ItemFactory
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.attendance.AttendanceRegisterItem
import app.format.resolveColor
import app.navigation4.R as SharedR
import app.res.ids.R
import app.ui.listener.ChoiceMode
import app.ui.messages.GlideImageLoader
import ui.viewholders2.ItemViewHolder
import uk.co.pelrevan.android.db.entities.AttendanceMark

/**
 * A null listener leaves card clicks doing nothing.
 */
open class SingleFactoryViewHolder(itemView: View, private val listener: ItemFactory?) : ItemViewHolder(itemView) {

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        bindModel(item as AttendanceRegisterItem, position, choiceMode)
    }

    private val avatarView: ImageView = itemView.findViewById(R.id.avatar)
    private val forenameView: TextView = itemView.findViewById(R.id.forename)
    private val surnameView: TextView = itemView.findViewById(R.id.surname)
    private val markView: TextView = itemView.findViewById(R.id.mark)
    private val lateMinutesView: TextView = itemView.findViewById(R.id.late_minutes)
    private val lateMinutesLabelView: TextView = itemView.findViewById(R.id.late_minutes_label)
    private val notesIcon: ImageView = itemView.findViewById(R.id.notes_icon)
    private val offlineIcon: ImageView = itemView.findViewById(R.id.offline_icon)
    private val cardLayout: ConstraintLayout = itemView.findViewById(R.id.card)

    /**
     * Update the [markView] border to represent if the data is edited or not.
     * @param isEdited `true` if the data is edited, otherwise `false`.
     */
    private fun updateEditedStyle(isEdited: Boolean) {
        // mutate() stops the stroke change from reaching other views that share this drawable's
        // state. The mark background must be a GradientDrawable, or the cast throws
        // ClassCastException.
        val markBackground = markView.background.mutate() as GradientDrawable
        if (isEdited) {
            // Outline the mark with accent color
            markBackground.setStroke(
                itemView.context.resources.getDimensionPixelSize(SharedR.dimen.stroke_width_highlighted),
                ContextCompat.getColor(itemView.context, SharedR.color.edited_stroke)
            )
        } else {
            // Reset the default color
            val defaultColor = itemView.context.theme.resolveColor(itemView.context, SharedR.attr.markStrokeColor)
            // Both branches set a stroke, so a recycled row that showed an edit loses the
            // highlight.
            markBackground.setStroke(itemView.context.resources.getDimensionPixelSize(SharedR.dimen.stroke_width), defaultColor)
        }
    }

    /**
     * cardColors.first is the activated fill colour and cardColors.second its stroke colour.
     */
    private fun applyCardBackground(isSelectable: Boolean, cardColors: Pair<Int, Int>) {
        if (isSelectable) {
            // A fresh StateListDrawable is built on every bind for selectable cards.
            cardLayout.background = createCardBackground(cardColors.first, cardColors.second)
        } else {
            cardLayout.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.card_background))
        }
    }

    private fun createCardBackground(backgroundColor: Int, strokeColor: Int): Drawable {
        val activatedDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(backgroundColor)
            setStroke(
                itemView.context.resources.getDimensionPixelSize(SharedR.dimen.stroke_width_highlighted),
                strokeColor
            )
            cornerRadius = itemView.resources.getDimensionPixelSize(SharedR.dimen.card_corner_radius).toFloat()
        }

        val defaultDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(itemView.context.theme.resolveColor(itemView.context, SharedR.attr.cardBackgroundColor))
            cornerRadius = itemView.resources.getDimensionPixelSize(SharedR.dimen.card_corner_radius).toFloat()
        }

        // StateListDrawable uses the first state that matches, in the order added. Activated rows
        // therefore get the highlighted drawable, and other enabled rows get the default. If
        // state_enabled were added first, activated rows, which are usually enabled too, would
        // never show the highlight.
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_activated), activatedDrawable)
            addState(intArrayOf(android.R.attr.state_enabled), defaultDrawable)
        }
    }

    open fun bindModel(item: AttendanceRegisterItem, position: Int, choiceMode: ChoiceMode?) {

        // A null avatar becomes null through ?.toString and then "" through orEmpty, so it falls
        // to the placeholder like an empty string.
        item.getAvatar()?.toString().orEmpty().let {
            if (!TextUtils.isEmpty(it)) loadAvatar(it) else showDefaultAvatar()
        }

        applyCardBackground(item.isSelectable(), item.getCardColors())
        setForename(item.getForename())
        setSurname(item.getSurname())
        setMark(item.getMark())
        // The mark is passed along too, because whether late minutes show depends on the mark
        // code.
        setLateMinutes(item.getMark(), item.getLateMinutes())

        updateEditedStyle(item.isEdited())

        if (item.isNotesPresent) showNotes() else hideNotes()

        if (item.isOffline()) showOffline() else hideOffline()

        // The factory is called on each click with the item from this bind.
        itemView.setOnClickListener { view ->
            listener?.create(item)?.let { factoryAction ->
                factoryAction as? View.OnClickListener
            }?.onClick(view)
        }

        choiceMode?.onItemClick(itemView, position)
    }

    protected open fun setForename(forename: CharSequence?) {
        forenameView.text = forename
    }

    protected open fun setLateMinutes(mark: CharSequence?, lateMinutes: Int?) {
        // Kotlin's toString on a null CharSequence yields the text "null", which is what
        // isLateMarkCode then receives.
        val isLateCode = AttendanceMark.isLateMarkCode(mark.toString())
        val visibility = if (isLateCode) View.VISIBLE else View.GONE
        lateMinutesView.visibility = visibility
        lateMinutesLabelView.visibility = visibility
        // The text is set even when hidden, and a null value clears it so a recycled row shows no
        // stale number.
        lateMinutesView.text = lateMinutes?.toString()

        // mutate() keeps this stroke change local to this view; the background must be a
        // GradientDrawable.
        val borderBackground = lateMinutesView.background.mutate() as GradientDrawable
        // The error stroke appears only when a value is present and fails isValidLateMinutes. A
        // null value gets the themed default stroke, which also resets a recycled row.
        if (lateMinutes != null && !AttendanceMark.isValidLateMinutes(lateMinutes)) {
            borderBackground.setStroke(
                itemView.context.resources.getDimensionPixelSize(SharedR.dimen.stroke_width_highlighted),
                ContextCompat.getColor(itemView.context, SharedR.color.error_stroke)
            )
        } else {
            val color = itemView.context.theme.resolveColor(itemView.context, SharedR.attr.lateMinutesStrokeColor)
            borderBackground.setStroke(itemView.context.resources.getDimensionPixelSize(SharedR.dimen.stroke_width), color)
        }
    }

    protected open fun setMark(mark: CharSequence?) {
        markView.text = mark
    }

    protected open fun setSurname(surname: CharSequence?) {
        surnameView.text = surname
    }

    protected fun loadAvatar(avatarUriText: String) {
        // The placeholder drawable is handed to the loader along with the target view.
        GlideImageLoader(itemView.context).displayImage(avatarUriText, SharedR.drawable.avatar_placeholder, avatarView, true)
    }

    protected fun showDefaultAvatar() {
        // This is used when the item has no avatar text.
        avatarView.setImageResource(SharedR.drawable.avatar_placeholder)
    }

    protected fun hideNotes() {
        notesIcon.visibility = View.GONE
    }

    protected fun hideOffline() {
        offlineIcon.visibility = View.GONE
    }

    protected fun showNotes() {
        notesIcon.visibility = View.VISIBLE
    }

    protected fun showOffline() {
        offlineIcon.visibility = View.VISIBLE
    }
}
