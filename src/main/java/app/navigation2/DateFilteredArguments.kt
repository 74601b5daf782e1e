/*
 * Parcelable date-picker dialog arguments: an optional preset year, month, day and tag, plus a
 * range limiter.
 */
package app.navigation2

import android.os.Bundle
import fragmentargs.DatePickerRangeLimiter
import fragmentargs.DefaultDatePickerDialogFragmentArgs
import kotlinx.parcelize.Parcelize

/**
 * The limiter may be null but has no default, so every caller must pass it.
 */
@Parcelize
class DateFilteredArguments(
    override val dataAccessId: Long,
    val tag: String? = null,
    val year: Int? = null,
    val month: Int? = null,
    val day: Int? = null,
    val dateRangeLimiter: DatePickerRangeLimiter?,
) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle): DateFilteredArguments {
            return DefaultDatePickerDialogFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
