/*
 * Holds one student's entry in a detention and carries it through a Parcel: comments, attendance
 * status, and the ids of the kudos reason, the recording employee and the student. Equality uses
 * id alone, and hashCode mixes the class object in with id, which still agrees with equals. The
 * display methods report no image and an empty name.
 */
package uk.co.pelrevan.android.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Arrays

@Keep
class DetentionStudent : AppEntity {
    var id: Long = 0
    var comments: String = ""
    var attendanceStatus: String = ""
    var kudosReasonId: Long = 0
    var recordedByEmployeeId: Long = 0
    var studentId: Long = 0
    override val cachedAt: Long = 0

    override fun isTransferable(model: AppEntity): Boolean = false

    override fun isImageDisplayed(context: Context): Boolean = false

    override fun getDisplayImageUrl(context: Context): String? = null

    override fun getDisplayName(context: Context): String? = ""

    constructor()

    /**
     * Reads fields in the order writeToParcel writes them, and turns a null string into "".
     */
    constructor(p: Parcel) {
        id = p.readLong()
        comments = p.readString() ?: ""
        attendanceStatus = p.readString() ?: ""
        kudosReasonId = p.readLong()
        recordedByEmployeeId = p.readLong()
        studentId = p.readLong()
    }

    override fun equals(other: Any?): Boolean = other is DetentionStudent && other.id == id

    override fun hashCode(): Int = Arrays.hashCode(arrayOf(DetentionStudent::class.java, id))

    override fun describeContents(): Int = 0

    /**
     * Keep this order in step with the Parcel constructor, since Parcel values carry no field
     * names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeLong(id)
        writeString(comments)
        writeString(attendanceStatus)
        writeLong(kudosReasonId)
        writeLong(recordedByEmployeeId)
        writeLong(studentId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DetentionStudent> =
                object : Parcelable.Creator<DetentionStudent> {
                    override fun createFromParcel(source: Parcel): DetentionStudent =
                            DetentionStudent(source)

                    override fun newArray(size: Int): Array<DetentionStudent?> = arrayOfNulls(size)
                }
    }
}
