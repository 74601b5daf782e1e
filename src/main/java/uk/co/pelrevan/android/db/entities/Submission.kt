/*
 * Models one student's submission for an assignment: identifiers, names, grading text, boolean
 * flags, timestamps and five id lists kept as JSON array text. Typed getters parse that text into
 * fresh lists and setters serialise lists back into it, and consume also moves the lists through
 * these pairs. The Parcel constructor and writeToParcel must share one field order. The AppEntity
 * overrides take the display name from studentName, turn images off and limit transfers to three
 * fragment intent types.
 */
package uk.co.pelrevan.android.db.entities

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONException
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.ui.fragments.intents.InsightDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosAssignPointsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosBadgesFragmentIntent

@Keep
open class Submission : AppEntity {

    companion object {
        const val TABLE = "submissions"

        /**
         * Always rebuilds the object through the Submission Parcel constructor, whatever type was
         * written.
         */
        @JvmField val CREATOR: Parcelable.Creator<Submission> = object : Parcelable.Creator<Submission> {
            override fun createFromParcel(source: Parcel): Submission = Submission(source)
            override fun newArray(size: Int): Array<Submission?> = arrayOfNulls(size)
        }

        /**
         * Submission() leaves the strings and id lists null; this gives every text field an empty
         * string and stores "[]" in each id list through the setters, so every getter returns an
         * empty list.
         */
        fun createDefault(): Submission {
            val submission = Submission()
            submission.id = 0
            submission.assignmentType = ""
            submission.studentName = ""
            submission.studentAvatar = ""
            submission.teacherName = ""
            submission.gradingComment = ""
            submission.grade = ""
            submission.status = ""
            submission.completionState = ""
            submission.setCommentIds(arrayListOf())
            submission.setEventIds(arrayListOf())
            submission.setVersionIds(arrayListOf())
            submission.setQuestionIds(arrayListOf())
            submission.setTaskIds(arrayListOf())
            submission.assignmentClassGroupName = ""
            return submission
        }

        /**
         * 1 and 4 are separate bits, so both can be set in one Int at once.
         */
        const val FLAG_GRADE = 1
        const val FLAG_STATUS = 4
    }

    var id: Long = 0
        public set

    var assignmentId: Long = 0

    var assignmentType: String? = null

    var studentId: Long = 0

    var studentName: String? = null

    var studentAvatar: String? = null

    var teacherId: Long = 0

    var teacherName: String? = null

    var gradingComment: String? = null

    var grade: String? = null

    var isCompleted: Boolean = false

    var isOverdue: Boolean = false

    var isMarked: Boolean = false

    var handedInOn: Long = 0

    var isGradeSent: Boolean = false

    var completionState: String? = null

    var status: String? = null

    var createdAt: Long = 0

    var updatedAt: Long = 0

    // The id lists below are stored as JSON array strings
    var mEventIds: String? = null

    /**
     * Like the other list fields, this is read only through its getter, which turns null, empty or
     * non-array text into an empty list.
     */
    var mCommentIds: String? = null

    var mVersionIds: String? = null

    var mQuestionIds: String? = null

    var mTaskIds: String? = null

    var isEventsFlowPresent: Boolean = false

    override var cachedAt = 0L

    var offlineFlags = 0

    var isAllDataLoaded = false

    var assignmentClassGroupName: String? = null

    var assignmentDueOn: Long = 0

    constructor()

    /**
     * Must read in writeToParcel's exact order. Booleans arrive as ints, where 1 means true and
     * any other value means false.
     */
    constructor(parcel: Parcel) {
        id = parcel.readLong()
        assignmentId = parcel.readLong()
        assignmentType = parcel.readString()
        studentId = parcel.readLong()
        studentName = parcel.readString()
        studentAvatar = parcel.readString()
        teacherId = parcel.readLong()
        teacherName = parcel.readString()
        gradingComment = parcel.readString()
        grade = parcel.readString()
        isCompleted = parcel.readInt() == 1
        isOverdue = parcel.readInt() == 1
        isMarked = parcel.readInt() == 1
        handedInOn = parcel.readLong()
        isGradeSent = parcel.readInt() == 1
        completionState = parcel.readString()
        status = parcel.readString()
        createdAt = parcel.readLong()
        updatedAt = parcel.readLong()
        mEventIds = parcel.readString()
        mCommentIds = parcel.readString()
        mVersionIds = parcel.readString()
        mQuestionIds = parcel.readString()
        mTaskIds = parcel.readString()
        isEventsFlowPresent = parcel.readInt() == 1
        cachedAt = parcel.readLong()
        offlineFlags = parcel.readInt()
        isAllDataLoaded = parcel.readInt() == 1
        assignmentClassGroupName = parcel.readString()
        assignmentDueOn = parcel.readLong()
    }

    /**
     * Copies every field from model except id and cachedAt, so this instance keeps its own
     * identity and cache time. The id lists go through getter and setter, so their text is
     * rewritten: model's "[3, 4]" is stored here as "[3,4]", and malformed text becomes "[]".
     */
    fun consume(model: Submission) {
        assignmentId = model.assignmentId
        assignmentType = model.assignmentType
        studentId = model.studentId
        studentName = model.studentName
        studentAvatar = model.studentAvatar
        teacherId = model.teacherId
        teacherName = model.teacherName
        gradingComment = model.gradingComment
        grade = model.grade
        isCompleted = model.isCompleted
        isOverdue = model.isOverdue
        isMarked = model.isMarked
        handedInOn = model.handedInOn
        isGradeSent = model.isGradeSent
        completionState = model.completionState
        status = model.status
        createdAt = model.createdAt
        updatedAt = model.updatedAt
        setEventIds(model.getEventIds())
        setCommentIds(model.getCommentIds())
        setVersionIds(model.getVersionIds())
        setQuestionIds(model.getQuestionIds())
        setTaskIds(model.getTaskIds())
        isEventsFlowPresent = model.isEventsFlowPresent
        offlineFlags = model.offlineFlags
        isAllDataLoaded = model.isAllDataLoaded
        assignmentClassGroupName = model.assignmentClassGroupName
        assignmentDueOn = model.assignmentDueOn
    }

    /**
     * Builds a new list on every call, so changing the result leaves mCommentIds as it is until
     * setCommentIds is called. If the text is malformed, the JSONArray constructor throws before
     * anything is added; the error is printed and an empty list is returned. optLong turns entries
     * it cannot read as numbers into 0, so [5,"x"] yields [5, 0].
     */
    fun getCommentIds(): ArrayList<Long> {
        val commentIds = arrayListOf<Long>()

        if (!TextUtils.isEmpty(mCommentIds)) {
            try {
                val jsonArray = JSONArray(mCommentIds)
                for (i in 0 until jsonArray.length()) {
                    commentIds.add(jsonArray.optLong(i))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return commentIds
    }

    /**
     * Parses mEventIds in the same way as getCommentIds.
     */
    fun getEventIds(): ArrayList<Long> {
        val eventIds = arrayListOf<Long>()

        if (!TextUtils.isEmpty(mEventIds)) {
            try {
                val jsonArray = JSONArray(mEventIds)
                for (i in 0 until jsonArray.length()) {
                    eventIds.add(jsonArray.optLong(i))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return eventIds
    }

    /**
     * optString keeps each entry as text, so a numeric entry 12 comes back as "12". Null, empty or
     * malformed text gives an empty list.
     */
    fun getQuestionIds(): ArrayList<String> {
        val ids = arrayListOf<String>()

        if (!TextUtils.isEmpty(mQuestionIds)) {
            try {
                val jsonArray = JSONArray(mQuestionIds)
                for (i in 0 until jsonArray.length()) {
                    ids.add(jsonArray.optString(i))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return ids
    }

    /**
     * Parses mTaskIds in the same way as getQuestionIds.
     */
    fun getTaskIds(): ArrayList<String> {
        val ids = arrayListOf<String>()

        if (!TextUtils.isEmpty(mTaskIds)) {
            try {
                val jsonArray = JSONArray(mTaskIds)
                for (i in 0 until jsonArray.length()) {
                    ids.add(jsonArray.optString(i))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return ids
    }

    /**
     * Parses mVersionIds in the same way as getCommentIds.
     */
    fun getVersionIds(): ArrayList<Long> {
        val versionIds = arrayListOf<Long>()

        if (!TextUtils.isEmpty(mVersionIds)) {
            try {
                val jsonArray = JSONArray(mVersionIds)
                for (i in 0 until jsonArray.length()) {
                    versionIds.add(jsonArray.optLong(i))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return versionIds
    }

    /**
     * Together with isImageDisplayed returning false, this means no image is offered for a
     * submission.
     */
    override fun getDisplayImageUrl(context: Context): String? {
        return null
    }

    override fun getDisplayName(context: Context): String? {
        return studentName
    }

    override fun isImageDisplayed(context: Context): Boolean {
        return false
    }

    /**
     * Returns true only when model is one of these three intent types; any other AppEntity is
     * refused.
     */
    override fun isTransferable(model: AppEntity): Boolean {
        return model is InsightDetailsFragmentIntent || model is KudosAssignPointsFragmentIntent || model is KudosBadgesFragmentIntent
    }

    /**
     * Replaces the stored text as a whole. For example, [5, 7] is stored as "[5,7]", and an empty
     * list is stored as "[]", which the getter reads back as an empty list.
     */
    fun setCommentIds(commentIds: ArrayList<Long>) {
        this.mCommentIds = JSONArray(commentIds).toString()
    }

    fun setEventIds(eventIds: ArrayList<Long>) {
        this.mEventIds = JSONArray(eventIds).toString()
    }

    fun setQuestionIds(questionIds: ArrayList<String>) {
        this.mQuestionIds = JSONArray(questionIds).toString()
    }

    fun setTaskIds(taskIds: ArrayList<String>) {
        this.mTaskIds = JSONArray(taskIds).toString()
    }

    fun setVersionIds(versionIds: ArrayList<Long>) {
        this.mVersionIds = JSONArray(versionIds).toString()
    }

    /**
     * Must mirror the Parcel constructor field for field. Booleans are written as 1 or 0, and the
     * id lists travel as their raw JSON text, not as parsed lists.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(assignmentId)
        dest.writeString(assignmentType)
        dest.writeLong(studentId)
        dest.writeString(studentName)
        dest.writeString(studentAvatar)
        dest.writeLong(teacherId)
        dest.writeString(teacherName)
        dest.writeString(gradingComment)
        dest.writeString(grade)
        dest.writeInt(if (isCompleted) 1 else 0)
        dest.writeInt(if (isOverdue) 1 else 0)
        dest.writeInt(if (isMarked) 1 else 0)
        dest.writeLong(handedInOn)
        dest.writeInt(if (isGradeSent) 1 else 0)
        dest.writeString(completionState)
        dest.writeString(status)
        dest.writeLong(createdAt)
        dest.writeLong(updatedAt)
        dest.writeString(mEventIds)
        dest.writeString(mCommentIds)
        dest.writeString(mVersionIds)
        dest.writeString(mQuestionIds)
        dest.writeString(mTaskIds)
        dest.writeInt(if (isEventsFlowPresent) 1 else 0)
        dest.writeLong(cachedAt)
        dest.writeInt(offlineFlags)
        dest.writeInt(if (isAllDataLoaded) 1 else 0)
        dest.writeString(assignmentClassGroupName)
        dest.writeLong(assignmentDueOn)
    }

    /**
     * Returns 0 because only primitives and strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
