/*
 * Holds one submission event row, keeping its attachment id lists as JSON array text, and moves it
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel handle the
 * same fields in the same fixed order, so a field added to one must go into the other at the same
 * position. createBlank gives an instance with empty or zero values instead of nulls in its text,
 * origin and id-list fields. consume copies another event's data into this one, passing the
 * attachment lists and upload URI through their typed accessors.
 */
package uk.co.pelrevan.android.db.entities

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONException
import uk.co.pelrevan.android.models.AppEntity

@Keep
class SubmissionEvent() : AppEntity {

        var id: String = ""
        var entityId: Long = 0
        var assignmentId: Long = 0
        var teacherId: Long = 0
        var teacherName: String? = null
        var submissionId: Long = 0
        var userId: Long = 0
        var userName: String? = null
        var content: String? = null
        var eventType: String? = null
        var createdAt: Long = 0
        var updatedAt: Long = 0
        /**
         * Raw JSON array text such as "[3,7]"; read and written through getAttachmentIds and
         * setAttachmentIds rather than directly.
         */
        var mAttachmentIds: String? = null
        var mUserAttachmentIds: String? = null

        var originId: Long? = null
        var originBadgeId: Long? = null
        var originPoints: Int? = null
        var kudosType: String? = null

        var sharedSubmissionCommentId: Long? = null

        override var cachedAt: Long = 0
        var isOffline: Boolean = false
        var isFailedUpload: Boolean = false
        var isAllDataLoaded: Boolean = false
        /**
         * The upload URI is kept in string form so it can be parceled as a plain string;
         * getUploadUri and setUploadUri convert it.
         */
        var mUploadUri: String? = null
        var fileType: String? = null
        var fileSizeKb: Int = 0

        var assignmentClassGroupName: String? = null
        var assignmentDueOn: Long = 0L
        var submissionStatus: String? = null

        /**
         * Parceled last with writeTypedList and rebuilt with Attachment.CREATOR, so its position
         * must stay at the end of both methods.
         */
        var attachments: ArrayList<Attachment>? = null

    companion object {

        const val TABLE = "submission_events"

        @JvmField val CREATOR: Parcelable.Creator<SubmissionEvent> = object : Parcelable.Creator<SubmissionEvent> {
            override fun createFromParcel(source: Parcel): SubmissionEvent = SubmissionEvent(source)
            override fun newArray(size: Int): Array<SubmissionEvent?> = arrayOfNulls(size)
        }

        /**
         * Unlike the no-arg constructor, this fills the nullable fields with empty or zero values,
         * and the two id lists are stored as the text of an empty JSON array.
         */
        fun createBlank(): SubmissionEvent {
            val e = SubmissionEvent()
            e.id = ""
            e.userName = ""
            e.teacherName = ""
            e.submissionId = 0
            e.content = ""
            e.eventType = ""
            e.setAttachmentIds(ArrayList())
            e.setUserAttachmentIds(ArrayList())
            e.setUploadUri(Uri.EMPTY)
            e.fileType = ""
            e.assignmentClassGroupName = ""
            e.submissionStatus = ""
            e.originId = 0
            e.originBadgeId = 0
            e.originPoints = 0
            e.kudosType = ""
            e.sharedSubmissionCommentId = 0
            return e
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes, and a mismatch shifts every later field. A
     * null id comes back as an empty string, and each boolean is true only when its int is 1.
     */
    constructor(p: Parcel) : this() {
        id = p.readString() ?: ""
        entityId = p.readLong()
        assignmentId = p.readLong()
        teacherId = p.readLong()
        teacherName = p.readString()
        submissionId = p.readLong()
        userId = p.readLong()
        userName = p.readString()
        content = p.readString()
        eventType = p.readString()
        createdAt = p.readLong()
        updatedAt = p.readLong()
        mAttachmentIds = p.readString()
        mUserAttachmentIds = p.readString()

        // Because a null origin value is written as 0, it is read back as 0 rather than null, so
        // after parceling null and zero look the same.
        originId = p.readLong()
        originBadgeId = p.readLong()
        originPoints = p.readInt()
        kudosType = p.readString()

        sharedSubmissionCommentId = p.readLong()

        cachedAt = p.readLong()
        isOffline = p.readInt() == 1
        isFailedUpload = p.readInt() == 1
        isAllDataLoaded = p.readInt() == 1
        mUploadUri = p.readString()
        fileType = p.readString()
        fileSizeKb = p.readInt()

        assignmentClassGroupName = p.readString()
        assignmentDueOn = p.readLong()
        submissionStatus = p.readString()

        attachments = p.createTypedArrayList(Attachment.CREATOR)
    }

    /**
     * Copies another event's data onto this one while keeping this instance's id and cachedAt. The
     * id lists are rebuilt through the JSON accessors, so malformed text in model arrives here as
     * an empty list.
     */
    fun consume(model: SubmissionEvent) {
        entityId = model.entityId
        assignmentId = model.assignmentId
        teacherId = model.teacherId
        teacherName = model.teacherName
        submissionId = model.submissionId
        userId = model.userId
        userName = model.userName
        content = model.content
        eventType = model.eventType
        createdAt = model.createdAt
        updatedAt = model.updatedAt
        setAttachmentIds(model.getAttachmentIds())
        setUserAttachmentIds(model.getUserAttachmentIds())

        sharedSubmissionCommentId = model.sharedSubmissionCommentId

        isOffline = model.isOffline
        isFailedUpload = model.isFailedUpload
        isAllDataLoaded = model.isAllDataLoaded
        // The URI goes through Uri.parse and back to its string form, and a null stays null.
        setUploadUri(model.getUploadUri())
        fileType = model.fileType
        fileSizeKb = model.fileSizeKb

        assignmentClassGroupName = model.assignmentClassGroupName
        assignmentDueOn = model.assignmentDueOn
        submissionStatus = model.submissionStatus

        attachments = model.attachments
    }

    /**
     * Booleans are written as the ints 1 or 0, matching the == 1 checks in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, i: Int) {
        dest.writeString(id)
        dest.writeLong(entityId)
        dest.writeLong(assignmentId)
        dest.writeLong(teacherId)
        dest.writeString(teacherName)
        dest.writeLong(submissionId)
        dest.writeLong(userId)
        dest.writeString(userName)
        dest.writeString(content)
        dest.writeString(eventType)
        dest.writeLong(createdAt)
        dest.writeLong(updatedAt)
        dest.writeString(mAttachmentIds)
        dest.writeString(mUserAttachmentIds)

        // Nullable values are written as 0 when absent
        dest.writeLong(originId ?: 0)
        dest.writeLong(originBadgeId ?: 0)
        dest.writeInt(originPoints ?: 0)
        dest.writeString(kudosType)

        dest.writeLong(sharedSubmissionCommentId ?: 0L)

        dest.writeLong(cachedAt)
        dest.writeInt(if (isOffline) 1 else 0)
        dest.writeInt(if (isFailedUpload) 1 else 0)
        dest.writeInt(if (isAllDataLoaded) 1 else 0)
        dest.writeString(mUploadUri)
        dest.writeString(fileType)
        dest.writeInt(fileSizeKb)

        dest.writeString(assignmentClassGroupName)
        dest.writeLong(assignmentDueOn)
        dest.writeString(submissionStatus)

        dest.writeTypedList(attachments)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getDisplayName(context: Context): String {
        return ""
    }

    override fun getDisplayImageUrl(context: Context): String? {
        return null
    }

    override fun isImageDisplayed(context: Context): Boolean {
        return false
    }

    override fun isTransferable(model: AppEntity): Boolean {
        return false
    }

    /**
     * Null or empty text gives an empty list. Text that is not a JSON array is logged and also
     * gives an empty list. optLong yields 0 for an element that is not a number, so [5,"x"]
     * becomes [5, 0].
     */
    fun getAttachmentIds(): ArrayList<Long> {
        val list = ArrayList<Long>()
        if (!TextUtils.isEmpty(mAttachmentIds)) {
            try {
                val array = JSONArray(mAttachmentIds)
                for (i in 0 until array.length()) {
                    list.add(array.optLong(i))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return list
    }

    fun setAttachmentIds(ids: ArrayList<Long>) {
        // For example, a list of 3 and 7 is stored as "[3,7]".
        mAttachmentIds = JSONArray(ids).toString()
    }

    /**
     * A null stored string gives a null Uri, and any other string is passed to Uri.parse.
     */
    fun getUploadUri(): Uri? {
        return mUploadUri?.let { Uri.parse(it) }
    }

    fun setUploadUri(uri: Uri?) {
        mUploadUri = uri?.toString()
    }

    /**
     * Same parsing rules as getAttachmentIds, applied to mUserAttachmentIds.
     */
    fun getUserAttachmentIds(): ArrayList<Long> {
        val list = ArrayList<Long>()
        if (!TextUtils.isEmpty(mUserAttachmentIds)) {
            try {
                val array = JSONArray(mUserAttachmentIds)
                for (i in 0 until array.length()) {
                    list.add(array.optLong(i))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return list
    }

    fun setUserAttachmentIds(ids: ArrayList<Long>) {
        mUserAttachmentIds = JSONArray(ids).toString()
    }

    enum class FeedbackType constructor(val label: String) {
        STATUS("status"),
        GRADE("grade"),
        COMMENT("comment"),
        VERSION("version");
    }

    enum class OriginType constructor(val label: String) {
        BADGE("badge"),
        POINTS("points");
    }
}
