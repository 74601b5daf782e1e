/*
 * Shows an alert dialog holding a duration picker for days, hours and minutes, with an optional
 * message below it, and reports the chosen values to a listener when the positive button is
 * pressed. The constructor builds the views, seeds the picker and registers the dialog as the
 * picker's change listener. Every change and every state restore is fed back into the picker
 * through setDurationLimited, with disabled fields replaced by -100. Saved state keeps the three
 * picker values under fixed keys that restore reads back. The theme comes from the argument or,
 * when none is given, from a theme attribute through the shared resolver.
 */
package app.dialogs2

import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import ui.duration.DurationPicker
import app.navigation4.DimenRes
import app.navigation4.StringIds
import app.resources2.AttrIds

/**
 * themeResolver is reached through the companion object because the superclass constructor call
 * runs before any instance member exists. Days, hours and minutes only seed the picker; a disabled
 * field is passed on as -100 whatever value is given here.
 */
class DurationPickerDialog(context: Context, themeId: Int,
                           private val durationListener: OnDurationSetListener?,
                           days: Int,
                           hours: Int,
                           mins: Int,
                           minDuration: Long,
                           maxDuration: Long,
                           message: String?,
                           private val daysEnabled: Boolean,
                           private val hoursEnabled: Boolean,
                           private val minutesEnabled: Boolean
) : AlertDialog(context, themeResolver.resolveThemeId(context, themeId)), DialogInterface.OnClickListener, DurationPicker.OnDurationChangedListener {

    private val picker:DurationPicker

    init {

        // Set up the buttons
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getText(StringIds.positiveButton), this)
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getText(StringIds.negativeButton), this)

        val root = FrameLayout(context)
        root.setLayoutParams(ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
        // Padding is horizontal only; vertical spacing comes from the picker's top margin and the
        // message's top margin.
        root.setPadding(
                context.getResources().getDimensionPixelSize(DimenRes.dialogPadding),
                0,
                context.getResources().getDimensionPixelSize(DimenRes.dialogPadding),
                0)

        picker  = DurationPicker(context)

        val durationLayout = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER)
        durationLayout.topMargin = context.getResources().getDimensionPixelSize(DimenRes.pickerTopMargin)
        root.addView(picker, durationLayout)

        val messageTextView = TextView(context)
        messageTextView.setText(message)
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size already read from the dimension
        // is used as is, without being scaled a second time.
        messageTextView.setTextSize(0, context.getResources().getDimensionPixelSize(DimenRes.messageTextSize).toFloat())
        val messageLayout = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        messageLayout.leftMargin = context.getResources().getDimensionPixelSize(DimenRes.messageSideMargin)
        messageLayout.topMargin = context.getResources().getDimensionPixelSize(DimenRes.dialogPadding)
        messageLayout.rightMargin = context.getResources().getDimensionPixelSize(DimenRes.messageSideMargin)
        root.addView(messageTextView, messageLayout)

        setView(root)
        // A maximum of -1 means the picker's own largest duration, in milliseconds
        val maxTime =
                if (maxDuration == -1L) 60 * picker.maxPossibleMins * 1000L
                else maxDuration

        // -100 stands for a disabled field
        if (minDuration == -100L || maxDuration == -100L) {
            // If either bound is -100, both bounds are ignored and the full-range setter is used.
            // Otherwise the bounds go through, with a maximum of -1 turned into maxTime: for
            // example, a maxPossibleMins of 1440 gives 60 × 1440 × 1000 = 86,400,000 ms.
            picker.setDurationFullRange(
                    if (daysEnabled) days else -100,
                    if (hoursEnabled) hours else -100,
                    if (minutesEnabled) mins else -100,
                    this)
        } else {
            picker.setDuration(
                    if (daysEnabled) days else -100,
                    if (hoursEnabled) hours else -100,
                    if (minutesEnabled) mins else -100,
                    minDuration, maxTime,
                    this)
        }
    }

    /**
     * The picker calls this because the dialog passed itself as listener. The values are pushed
     * back through setDurationLimited, again passing this dialog, so disabled fields stay at -100
     * after each change.
     */
    override fun onDurationChanged(view: DurationPicker?, days: Int, hours: Int, minutes: Int) {
        picker.setDurationLimited(
                if (!daysEnabled) -100 else days,
                if (!hoursEnabled) -100 else hours,
                if (!minutesEnabled) -100 else minutes,
                this)
    }

    fun getPicker(): DurationPicker {
        return picker
    }

    /**
     * which is -1 for DialogInterface.BUTTON_POSITIVE and -2 for BUTTON_NEGATIVE, matching the two
     * buttons set up in init. With no listener the positive branch does nothing here; negative
     * calls cancel, which also fires any cancel listener.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            -1 -> if (durationListener != null) {
                picker.clearFocus()
                durationListener.onDurationSet(picker, picker.days, picker.hours, picker.mins)
                dismiss()
            }
            -2 -> cancel()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // These keys match the ones written by onSaveInstanceState; getInt gives 0 for a missing
        // key.
        val days = savedInstanceState.getInt("days")
        val hours = savedInstanceState.getInt("hours")
        val minutes = savedInstanceState.getInt("minutes")
        picker.setDurationLimited(
                if (!daysEnabled) -100 else days,
                if (!hoursEnabled) -100 else hours,
                if (!minutesEnabled) -100 else minutes,
                this)
    }

    override fun onSaveInstanceState(): Bundle {
        val state = super.onSaveInstanceState()
        state.putInt("days", picker.days)
        state.putInt("hours", picker.hours)
        state.putInt("minutes", picker.mins)
        return state
    }

    interface OnDurationSetListener {
        fun onDurationSet(view: DurationPicker, days: Int, hours: Int, minutes: Int)
    }

    internal class ThemeResolver {

        fun resolveThemeId(context: Context, themeId: Int): Int {
            return resolveThemeIdFromAttr(context, themeId)
        }

        /**
         * When no theme id is passed (Resources.ID_NULL), the dialogTheme attribute of the
         * context's theme is resolved, following references, and its resource id is used. An
         * explicit id is returned unchanged.
         */
        private fun resolveThemeIdFromAttr(context: Context, themeId: Int): Int {

            var attrThemeId = themeId
            if (attrThemeId == Resources.ID_NULL) {
                val outValue = TypedValue()
                context.getTheme().resolveAttribute(AttrIds.dialogTheme, outValue, true)
                attrThemeId = outValue.resourceId
            }

            return attrThemeId
        }
    }

    companion object {
        private val themeResolver = ThemeResolver()
    }
}
