package ui.duration

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.Toast
import app.ui.messages.ToastPresenter
import java.util.Locale
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds

/**
 * A widget that allows users to select a time duration by increasing or decreasing days, hours, mins
 */
class DurationPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): FrameLayout(context, attrs) {

	companion object {

		/**
		 * These formatters are shared by every picker instance and reuse one builder and argument
		 * array instead of allocating on each call. Locale.US keeps the digits ASCII. With "%01d",
		 * 5 becomes "5".
		 */
		private val singleDigitFormatter: NumberPicker.Formatter = object: NumberPicker.Formatter {
			private val builder = StringBuilder()
			private val formatter = java.util.Formatter(builder, Locale.US)
			private val args = arrayOfNulls<Any>(1)

			override fun format(value: Int): String {
				args[0] = value
				// java.util.Formatter appends to its builder, so the builder must be cleared or
				// earlier output would prefix the result.
				builder.delete(0, builder.length)
				formatter.format("%01d", *args)
				return formatter.toString()
			}
		}

		/**
		 * With "%02d", 5 becomes "05" and 12 stays "12".
		 */
		private val doubleDigitFormatter: NumberPicker.Formatter = object: NumberPicker.Formatter {
			private val builder = StringBuilder()
			private val formatter = java.util.Formatter(builder, Locale.US)
			private val args = arrayOfNulls<Any>(1)

			override fun format(value: Int): String {
				args[0] = value
				builder.delete(0, builder.length)
				formatter.format("%02d", *args)
				return formatter.toString()
			}
		}
	}

	private val minsContainer: View
	private val minsPicker: NumberPicker

	private val hoursContainer: View
	private val hoursPicker: NumberPicker

	private val daysContainer: View
	private val daysPicker: NumberPicker

	var onDurationChangedListener: OnDurationChangedListener? = null

	/**
	 * The callback used to indicate the user changed the time.
	 */
	fun interface OnDurationChangedListener {

		/**
		 * Called upon a time change.
		 *
		 * @param view    The view associated with this listener.
		 * @param days    The currently selected days
		 * @param hours   The currently selected hours
		 * @param mins    The currently selected mins
		 */
		fun onDurationChanged(view: DurationPicker?, days: Int, hours: Int, mins: Int)
	}

	private inner class ValueChangeListener:
		NumberPicker.OnValueChangeListener {

		@Override
		override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
			// The change is applied as a delta to the stored fields rather than read from every
			// picker. For example, with 1 day, 2 hours, 0 mins, moving hours from 2 to 3 gives 1
			// day, 3 hours.
			var days = this@DurationPicker.days
			var hours = this@DurationPicker.hours
			var mins = this@DurationPicker.mins

			when(picker) {
				daysPicker  -> days += newVal - oldVal
				hoursPicker -> hours += newVal - oldVal
				minsPicker  -> mins += newVal - oldVal
				else        -> return // unknown
			}

			// Now set the time to the corrected values...
			val duration = (days * 1440) + (hours * 60) + mins

			// The range is inclusive at both ends and is checked against the limits stored in
			// minutes.
			if(duration in minMins..maxMins) {
				// We are in range
				setValues(days, hours, mins)
			} else {
				// Out of range, do not allow, reset original values
				setValues(this@DurationPicker.days, this@DurationPicker.hours, this@DurationPicker.mins)

				// The toast appears on every rejected step, including repeated long-press steps.
				ToastPresenter().showMessage(context, context.getString(StringIds.i_out_of_range), Toast.LENGTH_SHORT)
			}

			// This runs in both branches, so a rejected change snaps the wheel back to the stored
			// value. The listener is also notified either way.
			updatePickers()

			notifyDurationChanged()
		}
	}

	// The minimum minutes
	var minMins: Int = 0
		private set

	// The maximum minutes
	var maxMins: Int = 0
		private set

	/**
	 * This upper bound in minutes feeds the full-range limits. Multiplying by 60 stays within Int,
	 * and the final * 1000L does the millisecond step in Long.
	 */
	val maxPossibleMins: Int get() = 599999
	val minPossibleMins: Int get() = 0

	/**
	 * Gets the currently-selected minute using
	 *
	 * @return The currently-selected mins.
	 */
	@get:Suppress("MemberVisibilityCanBePrivate")
	var mins: Int = 0
		private set

	/**
	 * Gets the currently-selected hours using
	 *
	 * @return The currently-selected hours.
	 */
	var hours: Int = 0
		private set

	/**
	 * Gets the currently-selected days using
	 *
	 * @return The currently-selected days.
	 */
	var days: Int = 0
		private set

	private val millisPerMinute = 60 * 1000L

	/**
	 * Each picker gets its own listener instance. The listener tells them apart by picker
	 * identity.
	 */
	init {
		LayoutInflater.from(context).inflate(LayoutIds.duration_picker, this, true)

		daysContainer = findViewById(IdRes.days_container)
		daysPicker = findViewById(IdRes.days_picker)
		daysPicker.minValue = 0
		daysPicker.maxValue = 365
		daysPicker.setFormatter(singleDigitFormatter)
		daysPicker.setOnLongPressUpdateInterval(100)
		daysPicker.setOnValueChangedListener(ValueChangeListener())

		hoursContainer = findViewById(IdRes.hours_container)
		hoursPicker = findViewById(IdRes.hours_picker)
		hoursPicker.minValue = 0
		hoursPicker.maxValue = 23
		hoursPicker.setFormatter(singleDigitFormatter)
		hoursPicker.setOnLongPressUpdateInterval(100)
		hoursPicker.setOnValueChangedListener(ValueChangeListener())

		minsContainer = findViewById(IdRes.mins_container)
		minsPicker = findViewById(IdRes.mins_picker)
		minsPicker.minValue = 0
		minsPicker.maxValue = 59
		minsPicker.setFormatter(singleDigitFormatter)
		minsPicker.setOnLongPressUpdateInterval(100)
		minsPicker.setOnValueChangedListener(ValueChangeListener())

		// start at zero with the full allowed range
		setDuration(0, 0, 0, this@DurationPicker.minPossibleMins * 60 * 1000L, this@DurationPicker.maxPossibleMins * 60 * 1000L, null)
	}

	/**
	 * Set the minimum and maximum allowable time
	 *
	 * @param minMins   The minimum time in milliseconds
	 * @param maxMins   The maximum time in milliseconds
	 */
	private fun setLimits(minMins: Long, maxMins: Long) {
		// Integer division drops partial minutes. For example, 90,500 ms becomes 1 minute.
		this.minMins = (minMins / millisPerMinute).toInt()
		this.maxMins = (maxMins / millisPerMinute).toInt()
	}

	/**
	 * Used to save / restore state of time picker
	 */
	private class SavedState:
		BaseSavedState {

		private val days: Int
		fun getDays(): Int {
			return days
		}

		private val hours: Int
		fun getHours(): Int {
			return hours
		}

		private val mins: Int
		fun getMins(): Int {
			return mins
		}

		private val maxMins: Long
		fun getMaxMins(): Long {
			return maxMins
		}

		private val minMins: Long
		fun getMinMins(): Long {
			return minMins
		}

		/**
		 * Note the argument order: maxMins comes before minMins.
		 */
		constructor(superState: Parcelable?, days: Int, hours: Int, mins: Int, maxMins: Long, minMins: Long): super(superState) {
			this.days = days
			this.hours = hours
			this.mins = mins
			this.maxMins = maxMins
			this.minMins = minMins
		}

		/**
		 * The read order must match the write order in writeToParcel exactly, or the fields would
		 * be swapped.
		 */
		private constructor(`in`: Parcel): super(`in`) {
			this.days = `in`.readInt()
			this.hours = `in`.readInt()
			this.mins = `in`.readInt()
			this.maxMins = `in`.readLong()
			this.minMins = `in`.readLong()
		}

		override fun writeToParcel(dest: Parcel, flags: Int) {
			super.writeToParcel(dest, flags)

			dest.writeInt(this.days)
			dest.writeInt(this.hours)
			dest.writeInt(this.mins)
			dest.writeLong(this.maxMins)
			dest.writeLong(this.minMins)
		}

		companion object {

			@JvmField
			val CREATOR: Parcelable.Creator<SavedState> = object: Parcelable.Creator<SavedState> {

				@Override
				override fun createFromParcel(`in`: Parcel): SavedState {
					return SavedState(`in`)
				}

				@Override
				override fun newArray(size: Int): kotlin.Array<SavedState?> {
					return kotlin.arrayOfNulls(size)
				}
			}
		}
	}

	/**
	 * set the current time
	 *
	 * @param days   The current days
	 * @param hours  The current hours
	 * @param mins   The current minute
	 */
	private fun setValues(days: Int, hours: Int, mins: Int) {
		this.days = days
		this.hours = hours
		this.mins = mins
	}

	private fun notifyDurationChanged() {
		sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
		onDurationChangedListener?.onDurationChanged(this, this.days, this.hours, this.mins)
	}

	/**
	 * Set the limits for the days, hours, minutes
	 *
	 * This method sets the actual values for the pickers as well as setting limitations on those pickers
	 */
	private fun updatePickers() {
		daysPicker.minValue = 0
		daysPicker.maxValue = 365
		daysPicker.value = days
		daysPicker.wrapSelectorWheel = true

		hoursPicker.minValue = 0
		// After the first update the hours wheel allows up to 165, so hours are not rolled into
		// days. The earlier cap in setDuration is 165 * 60 + 59 = 9959.
		hoursPicker.maxValue = 165
		hoursPicker.value = hours
		// With wrapping off, the hours wheel stops at 0 and at 165 instead of jumping between
		// them.
		hoursPicker.wrapSelectorWheel = false

		minsPicker.minValue = 0
		minsPicker.maxValue = 59
		minsPicker.value = mins
		minsPicker.wrapSelectorWheel = true
	}

	@Override
	override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent): Boolean {
		onPopulateAccessibilityEvent(event)
		return true
	}

	@Override
	override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
		dispatchThawSelfOnly(container)
	}

	/**
	 * Sets the duration shown by the picker and the allowed range
	 *
	 * @param inDays   The duration days of the picker, or -100 to hide the days
	 * @param inHours  The duration hours of the picker, or -100 to hide the hours
	 * @param inMins   The duration minutes of the picker, or -100 to hide the minutes
	 * @param minValue  The minimum allowable time in milliseconds
	 * @param maxValue  The maximum allowable time in milliseconds
	 * @param listener The callback that handles time changes (Optional)
	 */
	fun setDuration(inDays: Int,
		inHours: Int,
		inMins: Int,
		minValue: Long,
		maxValue: Long,
		listener: OnDurationChangedListener?) {
		var days = inDays
		var hours = inHours
		var mins = inMins

		// -100 is a sentinel that hides the field and treats it as zero.
		if(days == -100) {
			daysContainer.visibility = GONE
			days = 0
		}

		if(hours == -100) {
			hoursContainer.visibility = GONE
			hours = 0
		}

		if(mins == -100) {
			minsContainer.visibility = GONE
			mins = 0
		}

		// Limits are set before the values, and the millisecond inputs are truncated to whole
		// minutes.
		this.setLimits(minValue, maxValue)

		this.onDurationChangedListener = listener

		// Check value is not greater than the max possible
		if((days * 24 + hours) * 60 + mins <= 9_959) {
			this.setValues(days, hours, mins)
		} else {
			// Set max possible limits
			this.setValues(0, 165, 59)
		}

		updatePickers()
	}

	fun setDurationFullRange(days: Int, hours: Int, mins: Int, listener: OnDurationChangedListener?){
		// Full range runs from 0 to 599999 minutes, passed as milliseconds.
		setDuration(days, hours, mins, minPossibleMins * 60 * 1000L, maxPossibleMins * 60 * 1000L, listener)
	}

	fun setDurationLimited(days: Int, hours: Int, mins: Int, listener: OnDurationChangedListener?){
		// Reuses the current limits. Converting minutes back to milliseconds and dividing again
		// returns the same whole minutes.
		setDuration(days, hours, mins, minMins * 60 * 1000L, maxMins * 60 * 1000L, listener)
	}

	@Override
	override fun onRestoreInstanceState(state: Parcelable) {
		// This assumes the state came from onSaveInstanceState below; any other Parcelable throws
		// ClassCastException.
		val ss = state as SavedState
		super.onRestoreInstanceState(ss.superState)

		// the saved limits are in minutes, setLimits expects milliseconds
		this.setLimits(ss.getMinMins() * millisPerMinute, ss.getMaxMins() * millisPerMinute)
		this.setValues(ss.getDays(), ss.getHours(), ss.getMins())
		this.updatePickers()
	}

	@Override
	override fun onSaveInstanceState(): Parcelable {
		// The limits are stored in minutes, widened to Long.
		return SavedState(super.onSaveInstanceState(), this.days, this.hours, this.mins, this.maxMins.toLong(), this.minMins.toLong())
	}

	@Override
	override fun setEnabled(enabled: Boolean) {
		// Returning early when nothing changes avoids re-setting all three child pickers.
		if(isEnabled() == enabled) {
			return
		}

		super.setEnabled(enabled)

		daysPicker.isEnabled = enabled
		hoursPicker.isEnabled = enabled
		minsPicker.isEnabled = enabled
	}
}
