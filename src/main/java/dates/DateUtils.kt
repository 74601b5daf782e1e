package dates

import java.util.Calendar

/**
 * Date helpers for the models.
 */
object DateUtils {

    /**
     * A calendar at the current moment in the device's time zone and locale; callers set its time.
     */
    @JvmStatic
    fun newCalendar(): Calendar = Calendar.getInstance()
}
