/*
 * Holds one call alert: the assignee, submitter and student, each as an id plus a name, along with
 * location, extra info, a status label and two timestamps. It implements Parcelable, so it can be
 * passed between Android components. writeToParcel writes the twelve fields in constructor order,
 * and CREATOR reads them back by position in that same order, so the two lists must change
 * together. statusType turns the stored label into a SubmissionStatus.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.Correspondable

@Keep
data class CallAlert(
    override var id: Long = 0,

    var assigneeId: Long = 0,
    var assigneeName: String = "",

    var submitterId: Long = 0,
    var submitterName: String = "",

    var studentId: Long = 0,
    var studentName: String = "",

    var location: String = "",
    var additionalInfo: String = "",
    var status: String = "",
    var createdAt: Long = 0,
    override var cachedAt: Long = 0
) : Parcelable, Correspondable {

    /**
     * This value is worked out again on every read and is not stored, so it always follows the
     * current status string.
     */
    val statusType: SubmissionStatus
        get() = SubmissionStatus.findByLabel(status)

    override fun describeContents() = 0

    /**
     * This order is the parcel format. Values carry no names in the Parcel, so adding or moving a
     * field here shifts every later read in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeLong(id)
        writeLong(assigneeId)
        writeString(assigneeName)
        writeLong(submitterId)
        writeString(submitterName)
        writeLong(studentId)
        writeString(studentName)
        writeString(location)
        writeString(additionalInfo)
        writeString(status)
        writeLong(createdAt)
        writeLong(cachedAt)
    }

    companion object {
        const val TABLE = "call_alerts"

        @JvmField
        val CREATOR = object : Parcelable.Creator<CallAlert> {
            override fun createFromParcel(parcel: Parcel): CallAlert = with(parcel) {
                // The arguments are positional and must match writeToParcel: id, assigneeId,
                // assigneeName, submitterId, submitterName, studentId, studentName, location,
                // additionalInfo, status, createdAt, cachedAt.
                CallAlert(
                    readLong(),
                    readLong(),
                    readString(),
                    readLong(),
                    readString(),
                    readLong(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readLong(),
                    readLong()
                )
            }

            override fun newArray(size: Int): Array<CallAlert?> {
                return arrayOfNulls(size)
            }
        }
    }
}
