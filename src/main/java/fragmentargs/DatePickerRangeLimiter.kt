/*
 * Holds optional start and end Calendar bounds, parcelable via kotlinx.parcelize.
 */
package fragmentargs

import android.os.Parcelable
import java.util.Calendar
import kotlinx.parcelize.Parcelize

@Parcelize
data class DatePickerRangeLimiter(
    val startDate: Calendar?,
    val endDate: Calendar?
) : Parcelable
