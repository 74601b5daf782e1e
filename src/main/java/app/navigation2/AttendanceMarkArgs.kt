/*
 * Parcelable argument holder pairing a data access id with one attendance mark for the
 * late-minutes alert dialog.
 */
package app.navigation2

import android.os.Bundle
import kotlinx.parcelize.Parcelize
import ui.args.DefaultAttendanceLateMinutesAlertDialogFragmentArgs
import uk.co.pelrevan.android.db.entities.AttendanceMark

@Parcelize
class AttendanceMarkArgs
(override val dataAccessId: Long,
 val attendanceMark: AttendanceMark) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle): AttendanceMarkArgs {
            // Reads the dialog's generated args from the Bundle, then returns the
            // navigationArguments carried by their fragmentIntent.
            return DefaultAttendanceLateMinutesAlertDialogFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
