/*
 * Binds one reminder instance into a list row: its message, its date, its 24-hour time and a check
 * box that shows whether it is completed. The holder creates an ItemBinding once, and that binding
 * looks up the row's views. Each bindModel call rebuilds the check box drawables, fills in the
 * texts and rewires the click and check listeners for the new model. Both listeners pass the event
 * to factories that create a listener object for each model, so the holder itself decides nothing
 * about what a click or a check does.
 */
package app.tasks.ui

import android.graphics.Rect
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.text.SpannableStringBuilder
import android.util.StateSet
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.reminders2.ReminderInstanceItem
import app.ui.listener.ChoiceMode
import adapter.ItemFactory
import resources.DrawableRes
import resources.IdRes
import ui.viewholders2.ItemViewHolder
import app.navigation4.AppIconRes
import app.navigation4.DimenRes
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Either factory may be null, and then the matching event is ignored.
 */
class TaskViewHolder(
        itemView : View,
        private val clickProvider : ItemFactory?,
        private val checkProvider : ItemFactory?
) : ItemViewHolder(itemView) {

    companion object {
        private fun handleClick(
                holder : TaskViewHolder,
                model : ReminderInstanceItem,
                v : View
        ) {
            // The factory is asked for a fresh object on every click. Only a View.OnClickListener
            // result is used, and any other type or a null result drops the click.
            val o = holder.clickProvider?.create(model)
            val listener = o as? View.OnClickListener
            listener?.onClick(v)
        }

        private fun handleCheckChanged(
                holder : TaskViewHolder,
                model : ReminderInstanceItem,
                buttonView : CompoundButton,
                isChecked : Boolean
        ) {
            // Works the same way as handleClick: a null factory or a result that is not an
            // OnCheckedChangeListener leaves the change unreported, although the box itself has
            // already toggled.
            val o = holder.checkProvider?.create(model)
            val listener = o as?  CompoundButton.OnCheckedChangeListener
            listener?.onCheckedChanged(buttonView, isChecked)
        }

        private fun formatDate(date : Date) : CharSequence {
            // The calendar fields use the default time zone and locale, but the month name is
            // always the English long form from Locale.UK. The text comes out as the day number, a
            // space, the month name, a comma and the year.
            val cal = Calendar.getInstance()
            cal.timeInMillis = date.time
            return SpannableStringBuilder().run {
                append("${cal.get(Calendar.DATE)} ")
                append(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.UK))
                append(", ")
                append("${cal.get(Calendar.YEAR)}")
            }
        }

        private fun formatTime(date : Date, timeZone : TimeZone) : String {
            // A new formatter is made on each call, so the zone set here is never shared with
            // another call. The pattern is 24-hour, so 9:05 in the evening prints as 21:05.
            val fmt = SimpleDateFormat("HH:mm", Locale.US).apply {
                this.timeZone = timeZone
            }
            return fmt.format(date)
        }
    }

    /**
     * Lets bindModel reach the row's views through one interface instead of handling them
     * directly.
     */
    interface ItemBinder {
        fun getDivider() : View

        fun applyCheckDrawables()

        fun setTimeText(text : CharSequence)

        fun setDateText(text : CharSequence)

        fun setMessage(message : CharSequence)

        fun getCheckBox() : CheckBox
    }

    class ItemBinding(
            itemView : View
    ) : ItemBinder {
        /**
         * All five lookups run once, at construction, so a layout that lacks one of these ids
         * fails here rather than at bind time.
         */
        private val checkBox : CheckBox = itemView.findViewById(IdRes.checkBox)
        private val divider : View = itemView.findViewById(IdRes.divider)
        private val messageView : TextView = itemView.findViewById(IdRes.message)
        private val dateView : TextView = itemView.findViewById(IdRes.date)
        private val timeView : TextView = itemView.findViewById(IdRes.time)

        override fun getDivider() = divider

        /**
         * Builds one layered button drawable for each check state. Each stack is the frame, then a
         * mark, then a horizontally clipped copy of the opposite mark on top.
         */
        override fun applyCheckDrawables() {
            val boxDrawableChecked = ContextCompat.getDrawable(checkBox.context, DrawableRes.checkBoxFrame)
            val boxDrawableNormal = ContextCompat.getDrawable(checkBox.context,
                DrawableRes.checkBoxFrame)
            val tickDrawable : Drawable? = ContextCompat.getDrawable(checkBox.context,
                AppIconRes.checkedMark)
            // The clip drawable is built even when its source drawable is missing
            val progressDrawable = ClipDrawable(
                ContextCompat.getDrawable(
                    checkBox.context,
                    AppIconRes.uncheckedMark
                ), Gravity.END, ClipDrawable.HORIZONTAL
            )
            // If the frame or the checked mark fails to load, the layer holds only the clip
            // drawable and gets no insets or bounds.
            val progressDrawableChecked : LayerDrawable =
                (boxDrawableChecked?.let { box ->
                    tickDrawable?.let { tick ->
                        LayerDrawable(
                                arrayOf(box, tick, progressDrawable)
                        ).apply {
                            // Layer 0 is the frame, inset by checkBoxInset on all four sides.
                            // Layers 1 and 2 share markInset so the mark and its clipped overlay
                            // line up.
                            setLayerInset(0,
                                    checkBox.resources.getDimensionPixelSize(DimenRes.checkBoxInset),
                                    checkBox.resources.getDimensionPixelSize(DimenRes.checkBoxInset),
                                    checkBox.resources.getDimensionPixelSize(DimenRes.checkBoxInset),
                                    checkBox.resources.getDimensionPixelSize(DimenRes.checkBoxInset)
                            )
                            setLayerInset(1,
                                    checkBox.resources.getDimensionPixelSize(DimenRes.markInset),
                                    checkBox.resources.getDimensionPixelSize(DimenRes.markInset),
                                    checkBox.resources.getDimensionPixelSize(DimenRes.markInset),
                                    checkBox.resources.getDimensionPixelSize(DimenRes.markInset)
                            )
                            setLayerInset(2,
                                    checkBox.resources.getDimensionPixelSize(DimenRes.markInset),
                                    checkBox.resources.getDimensionPixelSize(DimenRes.markInset),
                                    checkBox.resources.getDimensionPixelSize(DimenRes.markInset),
                                    checkBox.resources.getDimensionPixelSize(DimenRes.markInset)
                            )
                            // Sets the whole stack to a square of checkBoxSize pixels anchored at
                            // the top-left corner.
                            bounds = Rect(
                                    0, 0, checkBox.resources.getDimensionPixelSize(DimenRes.checkBoxSize),
                                    checkBox.resources.getDimensionPixelSize(DimenRes.checkBoxSize)
                            )
                        }
                    }
                }) ?: LayerDrawable(arrayOf<Drawable>(progressDrawable))
            val uncheckedTickDrawable = ContextCompat.getDrawable(checkBox.context,
                AppIconRes.uncheckedMark)
            // Mirrors the checked stack's clip: it uses the checked mark and reveals it from the
            // start edge instead of the end, as far as the drawable level allows.
            val uncheckedProgressDrawable = ClipDrawable(
                ContextCompat.getDrawable(
                    checkBox.context,
                    AppIconRes.checkedMark
                ), Gravity.START, ClipDrawable.HORIZONTAL
            )
            val progressDrawableUnchecked : LayerDrawable =
                (boxDrawableNormal?.let { box ->
                    uncheckedTickDrawable?.let { tick ->
                        LayerDrawable(
                            arrayOf(box, tick, uncheckedProgressDrawable)).apply {
                            setLayerInset(0,
                                checkBox.resources.getDimensionPixelSize(DimenRes.checkBoxInset),
                                checkBox.resources.getDimensionPixelSize(DimenRes.checkBoxInset),
                                checkBox.resources.getDimensionPixelSize(DimenRes.checkBoxInset),
                                checkBox.resources.getDimensionPixelSize(DimenRes.checkBoxInset)
                            )
                            setLayerInset(1,
                                checkBox.resources.getDimensionPixelSize(DimenRes.markInset),
                                checkBox.resources.getDimensionPixelSize(DimenRes.markInset),
                                checkBox.resources.getDimensionPixelSize(DimenRes.markInset),
                                checkBox.resources.getDimensionPixelSize(DimenRes.markInset)
                            )
                            setLayerInset(2,
                                checkBox.resources.getDimensionPixelSize(DimenRes.markInset),
                                checkBox.resources.getDimensionPixelSize(DimenRes.markInset),
                                checkBox.resources.getDimensionPixelSize(DimenRes.markInset),
                                checkBox.resources.getDimensionPixelSize(DimenRes.markInset)
                            )
                            bounds = Rect(
                                0,
                                0,
                                checkBox.resources.getDimensionPixelSize(DimenRes.checkBoxSize),
                                checkBox.resources.getDimensionPixelSize(DimenRes.checkBoxSize)
                            )
                        }
                    }
                }) ?: LayerDrawable(arrayOf<Drawable>(uncheckedProgressDrawable))
            // The checked entry must be added first, because a StateListDrawable uses the first
            // entry that matches. The wildcard matches every state, so if it were added first it
            // would hide the checked drawable.
            checkBox.buttonDrawable = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_checked),
                        progressDrawableChecked)
                addState(StateSet.WILD_CARD, progressDrawableUnchecked)
            }
        }

        override fun setTimeText(text: CharSequence) {
            timeView.text = text
        }

        override fun setDateText(text: CharSequence) {
            dateView.text = text
        }

        override fun setMessage(message: CharSequence) {
            messageView.text = message
        }

        override fun getCheckBox()= checkBox
    }

    private var binding : ItemBinder =
            ItemBinding(
                    itemView
            )

    override fun bind(adapterModel : Any?, position : Int, mode : ChoiceMode?) {
        // The unchecked cast throws if the adapter passes null or an object of another type.
        bindModel(adapterModel as ReminderInstanceItem, position, mode)
    }

    fun bindModel(
            model : ReminderInstanceItem,
            position : Int,
            mode : ChoiceMode?
    ) {
        binding.apply {
            // Runs on every bind and creates new drawables each time, although they do not depend
            // on the model.
            applyCheckDrawables()
            setMessage(model.message)
            setDateText(formatDate(model.date))
            // The time uses the device's default zone at bind time, and the date does the same
            // through Calendar.getInstance.
            setTimeText(formatTime(model.date, TimeZone.getDefault()))
        }

        val holder = this

        // Replaces any listener left from an earlier model, so a click always refers to this row's
        // current model.
        itemView.setOnClickListener { handleClick(holder, model, it) }
        // Clears the old listener before setting the state. Otherwise a recycled row would report
        // the new model's completion state to the previous model's listener.
        binding.getCheckBox().setOnCheckedChangeListener(null)
        binding.getCheckBox().isChecked = model.isCompleted
        // Attached only after isChecked is set, so the bind itself does not trigger it.
        binding.getCheckBox().setOnCheckedChangeListener { buttonView, isChecked ->
            handleCheckChanged(holder, model, buttonView, isChecked)
        }
        // Hands the row and its position to the choice mode on every bind, when a mode is given.
        mode?.onItemClick(itemView, position)
    }

    fun getBinding() = binding
}
