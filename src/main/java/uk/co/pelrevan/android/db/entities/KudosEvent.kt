/*
 * Holds one kudos record as a mutable entity that travels between Android components as a
 * Parcelable. Scalar fields are set through the long constructor. Three id lists are stored as
 * JSON array strings in nullable raw fields, and computed list properties re-parse or re-serialize
 * them on every access. writeToParcel and KudosEventCreator must use the same field order, and
 * that order must also match the constructor's parameter list, because the creator passes its
 * reads positionally. Equality and hashing rest on id alone.
 */
package uk.co.pelrevan.android.db.entities

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import org.json.JSONArray
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.BaseAppEntity
import uk.co.pelrevan.android.models.Correspondable
import java.util.Arrays

@Keep
class KudosEvent : BaseAppEntity, Correspondable {
    /**
     * Explicit no-argument form; delegating with id 0 leaves every other parameter at its default.
     */
    constructor() : this(0L)

    constructor(
            id: Long = 0L,
            happenedOnMillis: Long = 0L,
            recordedOnMillis: Long = 0L,
            description: String? = null,
            isDescriptionShared: Boolean = false,
            isPositive: Boolean = false,
            kudosReasonId: Long = 0L,
            kudosReasonDescription: String = "",
            kudosLookupsStatusId: Long = 0L,
            kudosLookupsStatusDescription: String = "",
            kudosLookupsTimeId: Long = 0L,
            kudosLookupsTimeDescription: String = "",
            kudosLookupsActivityId: Long = 0L,
            kudosLookupsActivityDescription: String = "",
            assignmentId: Long = 0L,
            points: Int = 0,
            isPointsAvailable: Boolean = false,
            employeeId: Long = 0L,
            employeeTitle: String = "",
            employeeSurname: String = "",
            employeeAvatarRawData: String = "",
            kudosParticipantIdsRawData: String? = null,
            studentIdsRawData: String? = null,
            studentPraiseIdsRawData: String? = null,
            cachedAt: Long = 0L
    ) : super() {
        // Property initializers in the class body run before this constructor body, so these
        // assignments replace the declared defaults with the arguments.
        this.id = id
        this.happenedOnMillis = happenedOnMillis
        this.recordedOnMillis = recordedOnMillis
        this.description = description
        this.isDescriptionShared = isDescriptionShared
        this.isPositive = isPositive
        this.kudosReasonId = kudosReasonId
        this.kudosReasonDescription = kudosReasonDescription
        this.kudosLookupsStatusId = kudosLookupsStatusId
        this.kudosLookupsStatusDescription = kudosLookupsStatusDescription
        this.kudosLookupsTimeId = kudosLookupsTimeId
        this.kudosLookupsTimeDescription = kudosLookupsTimeDescription
        this.kudosLookupsActivityId = kudosLookupsActivityId
        this.kudosLookupsActivityDescription = kudosLookupsActivityDescription
        this.assignmentId = assignmentId
        this.points = points
        this.isPointsAvailable = isPointsAvailable
        this.employeeId = employeeId
        this.employeeTitle = employeeTitle
        this.employeeSurname = employeeSurname
        this.employeeAvatarRawData = employeeAvatarRawData
        this.kudosParticipantIdsRawData = kudosParticipantIdsRawData
        this.studentIdsRawData = studentIdsRawData
        this.studentPraiseIdsRawData = studentPraiseIdsRawData
        this.cachedAt = cachedAt
    }

    companion object {
        const val TABLE = "kudos_events"
        @JvmField
        val CREATOR: Parcelable.Creator<KudosEvent> = KudosEventCreator()
    }

    override var id: Long = 0
    var happenedOnMillis: Long = 0
    var recordedOnMillis: Long = 0
    /**
     * Overrides the supertype's timestamp and is written last to the parcel, so it is also read
     * last.
     */
    override var cachedAt: Long = 0

    var description: String? = null
    var isDescriptionShared: Boolean = false
    var isPositive: Boolean = false
    var kudosReasonId: Long = 0
    var kudosReasonDescription: String = ""
    var kudosLookupsStatusId: Long = 0
    var kudosLookupsStatusDescription: String = ""
    var kudosLookupsTimeId: Long = 0
    var kudosLookupsTimeDescription: String = ""
    var kudosLookupsActivityId: Long = 0
    var kudosLookupsActivityDescription: String = ""
    var assignmentId: Long = 0
    var points: Int = 0
    var isPointsAvailable: Boolean = false
    var employeeId: Long = 0
    var employeeTitle: String = ""
    var employeeSurname: String = ""
    var employeeAvatarRawData: String = ""

    // Id lists stored as JSON array strings
    var kudosParticipantIdsRawData: String? = null
    var studentIdsRawData: String? = null
    var studentPraiseIdsRawData: String? = null

    /**
     * Computed from employeeAvatarRawData on every read; assigning a Uri stores its string form.
     */
    var employeeAvatarUri: Uri
        get() = Uri.parse(employeeAvatarRawData)
        set(uri) {
            employeeAvatarRawData = uri.toString()
        }

    /**
     * No backing list: each read re-parses the raw string and each write replaces it, so editing a
     * returned list changes nothing until the list is assigned back. For example, assigning
     * listOf(3L, 5L) stores "[3,5]".
     */
    var kudosParticipantIds: List<Long>
        get() = readListOfLongsFromRawData(kudosParticipantIdsRawData)
        set(ids) {
            kudosParticipantIdsRawData = JSONArray(ids).toString()
        }

    var studentIds: List<Long>
        get() = readListOfLongsFromRawData(studentIdsRawData)
        set(ids) {
            studentIdsRawData = JSONArray(ids).toString()
        }

    var studentPraiseIds: List<Long>
        get() = readListOfLongsFromRawData(studentPraiseIdsRawData)
        set(ids) {
            studentPraiseIdsRawData = JSONArray(ids).toString()
        }

    /**
     * Only id is compared, so two events sharing an id are equal even if every other field
     * differs; hashCode hashes a one-element array holding id to stay consistent with this.
     */
    override fun equals(other: Any?) = other is KudosEvent && other.id == id
    override fun hashCode() = Arrays.hashCode(arrayOf(id))

    /**
     * This entity supplies no display name or image and is never transferable.
     */
    override fun getDisplayName(context: Context): String? = null
    override fun getDisplayImageUrl(context: Context): String? = null
    override fun isImageDisplayed(context: Context): Boolean = false
    override fun isTransferable(model: AppEntity): Boolean = false

    /**
     * Booleans are written as 1 or 0 ints; nullable strings go through writeString, which accepts
     * null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeLong(happenedOnMillis)
        out.writeLong(recordedOnMillis)
        out.writeString(description)
        out.writeInt(if (isDescriptionShared) 1 else 0)
        out.writeInt(if (isPositive) 1 else 0)
        out.writeLong(kudosReasonId)
        out.writeString(kudosReasonDescription)
        out.writeLong(kudosLookupsStatusId)
        out.writeString(kudosLookupsStatusDescription)
        out.writeLong(kudosLookupsTimeId)
        out.writeString(kudosLookupsTimeDescription)
        out.writeLong(kudosLookupsActivityId)
        out.writeString(kudosLookupsActivityDescription)
        out.writeLong(assignmentId)
        out.writeInt(points)
        out.writeInt(if (isPointsAvailable) 1 else 0)
        out.writeLong(employeeId)
        out.writeString(employeeTitle)
        out.writeString(employeeSurname)
        out.writeString(employeeAvatarRawData)
        out.writeString(kudosParticipantIdsRawData)
        out.writeString(studentIdsRawData)
        out.writeString(studentPraiseIdsRawData)
        out.writeLong(cachedAt)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    class KudosEventCreator : Parcelable.Creator<KudosEvent> {
        /**
         * Reads must follow writeToParcel's order and line up with the constructor's parameters,
         * since every value is passed positionally. For example, the first three longs become id,
         * happenedOnMillis and recordedOnMillis, and any non-zero int counts as true.
         */
        override fun createFromParcel(parcel: Parcel) = KudosEvent(
                parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readString(),
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readLong(), parcel.readString()!!,
                parcel.readLong(), parcel.readString()!!, parcel.readLong(), parcel.readString()!!, parcel.readLong(),
                parcel.readString()!!, parcel.readLong(), parcel.readInt(), parcel.readInt() != 0, parcel.readLong(),
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readLong())

        /**
         * The framework calls this to allocate typed arrays of the requested size, filled with
         * nulls.
         */
        override fun newArray(size: Int) = arrayOfNulls<KudosEvent>(size)
    }
}
