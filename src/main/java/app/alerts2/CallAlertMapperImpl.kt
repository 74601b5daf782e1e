/*
 * Converts a stored CallAlert into the CallAlertItem display model. The creation timestamp becomes
 * separate time and date strings in the device's default time zone, and the submission status is
 * mapped one-to-one onto a task status. The item is also flagged for whether the user id given at
 * construction is the alert's submitter or its assignee.
 */
package app.alerts2

import app.format.DateFormats
import callalert2.CallAlertItem
import callalert2.TaskStatus
import java.util.Date
import java.util.TimeZone
import uk.co.pelrevan.android.db.entities.CallAlert
import uk.co.pelrevan.android.db.entities.SubmissionStatus

/**
 * The user id is fixed for the mapper's lifetime, so one instance answers the submitter and
 * assignee questions for a single user only.
 */
internal class CallAlertMapperImpl(
    private val currentUserId: Long,
) : CallAlertMapper {
    /**
     * Each ownership flag is a plain equality test against the alert's ids, so one user can be
     * both submitter and assignee.
     */
    override fun mapCallAlert(callAlert: CallAlert) =
        CallAlertItem(
            studentName = callAlert.studentName,
            creationTime = formatTime(callAlert.createdAt),
            creationDate = formatDate(callAlert.createdAt),
            submitterName = callAlert.submitterName,
            assigneeName = callAlert.assigneeName,
            location = callAlert.location,
            additionalInfo = callAlert.additionalInfo,
            taskStatus = mapStatus(callAlert.statusType),
            isUserSubmitter = currentUserId == callAlert.submitterId,
            isUserAssignee = currentUserId == callAlert.assigneeId,
        )

    /**
     * The millisecond value is read as epoch time and rendered in the zone that is current at call
     * time, so a zone change on the device changes later output.
     */
    private fun formatTime(millis: Long) = DateFormats.formats.formatTime(Date(millis), TimeZone.getDefault(), false)

    private fun formatDate(millis: Long) =
        DateFormats.formats.formatDateWithSuffix(Date(millis), TimeZone.getDefault()).toString()

    /**
     * The when is an expression with no else branch, so a new SubmissionStatus value stops this
     * from compiling until it is mapped.
     */
    private fun mapStatus(status: SubmissionStatus) =
        when (status) {
            SubmissionStatus.PENDING -> TaskStatus.PENDING
            SubmissionStatus.ASSIGNED -> TaskStatus.ASSIGNED
            SubmissionStatus.RESOLVED -> TaskStatus.RESOLVED
            SubmissionStatus.CANCELLED -> TaskStatus.CANCELLED
            SubmissionStatus.UNKNOWN -> TaskStatus.UNKNOWN
        }
}
