/*
 * Holds optional start and end Calendar times, parcelable via kotlinx.parcelize.
 */
package fragmentargs

import android.os.Parcelable
import java.util.Calendar
import kotlinx.parcelize.Parcelize

@Parcelize
data class TimePickerRangeLimiter(
    val startTime: Calendar?,
    val endTime: Calendar?
) : Parcelable
