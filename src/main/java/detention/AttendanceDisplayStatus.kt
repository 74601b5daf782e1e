/*
 * Mirrors the stored detention attendance status as a display enum and resolves each value to an
 * icon id and a label id for showing it. NotSet is the only value with neither.
 */
package detention

import app.ui.ids.MenuIds
import app.ui.ids.StringIds
import uk.co.pelrevan.android.db.entities.Detention

enum class AttendanceDisplayStatus {
    Attended,
    Cancelled,
    Escalated,
    NotAttended,
    NotSet,
    Late,
    Rescheduled;

    /**
     * Returns null for NotSet so callers show no icon. The when has no else branch, so a new entry
     * will not compile until it is mapped here and in getLabelRes.
     */
    fun getIconRes(): Int? = when (this) {
        Attended -> MenuIds.attended
        Cancelled -> MenuIds.cancelled
        Escalated -> MenuIds.escalated
        NotAttended -> MenuIds.notAttended
        Late -> MenuIds.late
        Rescheduled -> MenuIds.rescheduled
        NotSet -> null
    }

    fun getLabelRes(): Int? = when (this) {
        Attended -> StringIds.attended
        Cancelled -> StringIds.cancelled
        Escalated -> StringIds.escalated
        NotAttended -> StringIds.notAttended
        Late -> StringIds.late
        Rescheduled -> StringIds.rescheduled
        NotSet -> null
    }

    companion object {
        /**
         * Maps each stored status one to one onto the entry of the same name.
         */
        fun fromAttendanceStatus(detentionAttendanceStatus: Detention.AttendanceStatus): AttendanceDisplayStatus {
            return when (detentionAttendanceStatus) {
                Detention.AttendanceStatus.Attended -> Attended
                Detention.AttendanceStatus.Cancelled -> Cancelled
                Detention.AttendanceStatus.Escalated -> Escalated
                Detention.AttendanceStatus.NotAttended -> NotAttended
                Detention.AttendanceStatus.NotSet -> NotSet
                Detention.AttendanceStatus.Late -> Late
                Detention.AttendanceStatus.Rescheduled -> Rescheduled
            }
        }
    }
}
