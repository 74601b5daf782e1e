/*
 * Turns DurationPicker's wheels through the picker's own change listener and checks the limit it
 * enforces, the toast shown on a refused step, and how a duration is spread over the visible
 * fields. The listener given to setDuration folds days, hours and minutes back into total minutes,
 * so each notification can be compared as one number.
 */
package ui.duration

import android.view.View
import android.widget.NumberPicker
import app.navigation4.IdRes
import app.navigation4.StringIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Duration picker: a step inside the limits is taken, a step past them is refused with a toast. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DurationPickerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val minute = 60_000L

    /** Turns a wheel as the user would: the picker's own value-change listener gets the step. */
    private fun turn(picker: DurationPicker, wheelId: Int, from: Int, to: Int) {
        val wheel = picker.findViewById<NumberPicker>(wheelId)
        // NumberPicker.setValue does not call the listener, so the picker's private field is read
        // by reflection; getDeclaredField throws if the platform class names that field
        // differently.
        val field = NumberPicker::class.java.getDeclaredField("mOnValueChangeListener")
        field.isAccessible = true
        (field.get(wheel) as NumberPicker.OnValueChangeListener).onValueChange(wheel, from, to)
    }

    @Test
    fun stepsWithinLimitsAreTakenAndStepsPastThemRefused() {
        val picker = DurationPicker(context)
        val seen = ArrayList<Int>()
        // The picker starts at 1 h 30 min, which is 90 minutes. The assertions below bear out an
        // upper limit of 150 minutes in the last argument.
        picker.setDuration(0, 1, 30, 0, 150 * minute) { _, d, h, m -> seen.add((d * 24 + h) * 60 + m) }

        // Hours going from 1 to 2 gives 2 h 30 min = 150 minutes, which is exactly the limit and
        // is taken.
        turn(picker, IdRes.hours_picker, 1, 2)
        assertEquals(2, picker.hours)
        assertEquals(listOf(150), seen)

        // Minutes going from 30 to 31 would give 151 minutes, which is past the limit, so the
        // wheel stays at 30 and a toast appears.
        turn(picker, IdRes.mins_picker, 30, 31)
        assertEquals(30, picker.mins)
        assertEquals(context.getString(StringIds.i_out_of_range), ShadowToast.getTextOfLatestToast())
        assertEquals(30, picker.findViewById<NumberPicker>(IdRes.mins_picker).value)
        // The listener hears the refused step too, with the kept duration.
        assertEquals(listOf(150, 150), seen)
    }

    @Test
    fun hiddenFieldsCountAsZeroAndOversizedDurationsAreCapped() {
        val picker = DurationPicker(context)
        // The days row is hidden, so the -100 days end as 0, while the hours are kept as given.
        picker.setDurationFullRange(-100, 2, 5, null)
        assertEquals(View.GONE, picker.findViewById<View>(IdRes.days_container).visibility)
        assertEquals(0, picker.days)
        assertEquals(2, picker.hours)

        // 7 days, 0 hours and 0 minutes is 10080 minutes; the picker ends at 0 days, 165 hours and
        // 59 minutes, 9959 minutes in all.
        picker.setDurationFullRange(7, 0, 0, null)
        assertEquals(listOf(0, 165, 59), listOf(picker.days, picker.hours, picker.mins))
    }
}
