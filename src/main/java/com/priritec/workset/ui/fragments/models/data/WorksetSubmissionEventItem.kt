/*
 * Models one event on a workset submission, such as content or a kudos award with points and badge
 * styling, together with the user and teacher involved. It moves between Android components as a
 * Parcelable. Equals and hashCode rest on the string id alone. The Parcel constructor must read
 * the fields in exactly the order writeToParcel writes them, which differs from the declaration
 * order. Consume updates an existing item from a newer copy while keeping its id, and attachment
 * ids are kept as JSON text behind getAttachmentIds and setAttachmentIds.
 */
package com.priritec.workset.ui.fragments.models.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONException
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import java.util.Arrays

@Keep
class WorksetSubmissionEventItem() : Parcelable {

    var id = ""
    var content = ""
    var eventType = ""
    /**
     * Holds JSON array text, for example "[3,7]" after setAttachmentIds(listOf(3L, 7L)); it stays
     * empty until set.
     */
    private var innerAttachmentIds = ""
    var kudosType = ""
    var kudosBadgeColor = ""
    var kudosBadgeIcon = ""
    var userName = ""
    var teacherName = ""
    var kudosPoints = 0
    var userId = 0L
    var teacherId = 0L
    var isOffline = false
    var isFailedUpload = false
    var isAllDataLoaded = false
    var createdAt = 0L
    var submissionEvent: SubmissionEvent? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        content = parcel.readString() ?: ""
        eventType = parcel.readString() ?: ""
        innerAttachmentIds = parcel.readString() ?: ""
        kudosType = parcel.readString() ?: ""
        kudosBadgeColor = parcel.readString() ?: ""
        kudosBadgeIcon = parcel.readString() ?: ""
        kudosPoints = parcel.readInt()
        userId = parcel.readLong()
        userName = parcel.readString() ?: ""
        teacherId = parcel.readLong()
        teacherName = parcel.readString() ?: ""
        // Booleans are carried as ints: 1 means true and any other value means false, matching the
        // 1 or 0 that writeToParcel writes.
        isOffline = parcel.readInt() == 1
        isFailedUpload = parcel.readInt() == 1
        isAllDataLoaded = parcel.readInt() == 1
        createdAt = parcel.readLong()
        submissionEvent = parcel.readParcelable(SubmissionEvent::class.java.classLoader)
    }

    fun consume(model: WorksetSubmissionEventItem) {
        content = model.content
        eventType = model.eventType
        // Goes through the parsed list, so text that failed to parse in model is stored here as
        // "[]".
        setAttachmentIds(model.getAttachmentIds())
        kudosType = model.kudosType
        kudosBadgeColor = model.kudosBadgeColor
        kudosBadgeIcon = model.kudosBadgeIcon
        kudosPoints = model.kudosPoints
        userId = model.userId
        userName = model.userName
        teacherId = model.teacherId
        teacherName = model.teacherName
        isOffline = model.isOffline
        isFailedUpload = model.isFailedUpload
        isAllDataLoaded = model.isAllDataLoaded
        createdAt = model.createdAt
        // The SubmissionEvent reference is shared with model rather than copied.
        submissionEvent = model.submissionEvent
    }

    override fun equals(other: Any?): Boolean {
        if (other !is WorksetSubmissionEventItem) return false
        return other.id == id
    }

    fun getAttachmentIds(): List<Long> {
        val list = mutableListOf<Long>()
        if (!TextUtils.isEmpty(innerAttachmentIds)) {
            try {
                val jsonArray = JSONArray(innerAttachmentIds)
                val jsonArrayLength = jsonArray.length()
                for (i in 0 until jsonArrayLength) {
                    list.add(jsonArray.optLong(i))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return list
    }

    /**
     * Takes the text before the first space: "First Middle Last" gives "First", a name with no
     * space is returned whole, and an empty name or one that starts with a space gives an empty
     * string.
     */
    fun getUserFirstName(): String = userName.split(" ", limit = 2).first()

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf(id))
    }

    fun setAttachmentIds(ids: List<Long>) {
        innerAttachmentIds = JSONArray(ids).toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(content)
        dest.writeString(eventType)
        dest.writeString(innerAttachmentIds)
        dest.writeString(kudosType)
        dest.writeString(kudosBadgeColor)
        dest.writeString(kudosBadgeIcon)
        dest.writeInt(kudosPoints)
        dest.writeLong(userId)
        dest.writeString(userName)
        dest.writeLong(teacherId)
        dest.writeString(teacherName)
        dest.writeInt(if (isOffline) 1 else 0)
        dest.writeInt(if (isFailedUpload) 1 else 0)
        dest.writeInt(if (isAllDataLoaded) 1 else 0)
        dest.writeLong(createdAt)
        // Written last, so the constructor reads it last; a null event reads back as null.
        dest.writeParcelable(submissionEvent, 0)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorksetSubmissionEventItem> =
            object : Parcelable.Creator<WorksetSubmissionEventItem> {
                override fun createFromParcel(source: Parcel): WorksetSubmissionEventItem =
                    WorksetSubmissionEventItem(source)

                override fun newArray(size: Int): Array<WorksetSubmissionEventItem?> =
                    arrayOfNulls(size)
            }
    }
}
