package fragmentargs

import android.os.Build
import android.widget.TimePicker
import java.util.Calendar

/**
 * The picker's hour, read through the API that the running platform offers.
 */
@Suppress("DEPRECATION")
val TimePicker.hourCompat: Int
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) hour else currentHour

/**
 * The picker's minute, read through the API that the running platform offers.
 */
@Suppress("DEPRECATION")
val TimePicker.minuteCompat: Int
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) minute else currentMinute

/**
 * Keeps the picked time inside the limiter's range: a time before the start moves to the start, a
 * time after the end moves to the end. A null limiter or bound leaves that side open.
 */
@Suppress("DEPRECATION")
fun TimePicker.applyLimiter(limiter: TimePickerRangeLimiter?) {
    limiter ?: return
    val picked = hourCompat * 60 + minuteCompat
    val start = limiter.startTime?.let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
    val end = limiter.endTime?.let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
    val clamped = when {
        start != null && picked < start -> start
        end != null && picked > end -> end
        else -> return
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        hour = clamped / 60
        minute = clamped % 60
    } else {
        currentHour = clamped / 60
        currentMinute = clamped % 60
    }
}
