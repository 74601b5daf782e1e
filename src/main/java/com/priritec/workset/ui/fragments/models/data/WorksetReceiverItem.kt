package com.priritec.workset.ui.fragments.models.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.annotation.Keep

import java.util.ArrayList
import java.util.Arrays

import org.json.JSONArray
import org.json.JSONException

import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.db.entities.WebLink

@Keep
class WorksetReceiverItem(
        // ToDo data
        var todoId : Long = 0,
        // Assignment data
        var assignmentId: Long? = null,
        var assignmentType : String = "",
        var assignmentTitle : String = "",
        var classGroupName : String = "",
        var classYear : String = "",
        var description : String = "",
        var dueOn : Long = 0,
        var duration : Double = 0.0,
        var durationUnits: String = "",
        var isAllDataLoaded : Boolean = false,
        var isCompleted : Boolean = false,
        var isInitialDataLoaded: Boolean = false,
        var isFinishedAllAttempts: Boolean = false,
        var issuedAt : Long = 0,
        var markingSchemeName : String = "",
        var questionsTimeLimit: Int = 0,
        var maxAttempts : Int = 0,
        var isRandomOrder : Boolean = false,
        var subject : String = "",
        var submissionType : String = "",
        var teacherId: Long = 0,
        var teacherName : String = "",
        var title : String = "",
        var attachmentIdsRaw : String? = null,
        var bookstoreContentIdsRaw : String? = null,
        var questionIdsRaw : String? = null,
        var submissionIdsRaw : String? = null,
        var trayIdsRaw : String? = null,
        var webLinkIdsRaw :String? = null,
        var webLinks: ArrayList<WebLink> = ArrayList<WebLink>()
) : Parcelable {
    /**
     * Each read parses attachmentIdsRaw into a new list, so changing the returned list leaves the
     * stored string untouched. Changes must go back through the setter to be kept.
     */
    var attachmentIds : List<Long>
    get() {
        val attachments = ArrayList<Long>()

        // TextUtils.isEmpty is true for both null and "", and either one yields an empty list
        // without parsing.
        if (!TextUtils.isEmpty(attachmentIdsRaw)) {
            try {
                val jsonIds = JSONArray(attachmentIdsRaw)
                for (i in 0 until jsonIds.length()) {
                    // optLong returns 0 for an entry that can't be read as a number, so
                    // "[12,\"abc\"]" decodes to [12, 0].
                    attachments.add(jsonIds.optLong(i))
                }
            } catch (e: JSONException) {
                // Malformed text throws in the JSONArray constructor before anything is added, so
                // the caller gets an empty list instead of an exception.
                e.printStackTrace()
            }
        }

        return attachments
    }

    set(ids) {
        // listOf(4L, 9L) is stored as "[4,9]". An empty list is stored as "[]", not null, and
        // still decodes to an empty list.
        attachmentIdsRaw = JSONArray(ids).toString()
    }

    /**
     * Uses the same decode and encode scheme over bookstoreContentIdsRaw. toAssignment does not
     * read this list.
     */
    var bookstoreContentIds : List<Long>
    get() {
        val bookstoreIds = ArrayList<Long>()

        if (!TextUtils.isEmpty(bookstoreContentIdsRaw)) {
            try {
                val jsonIds = JSONArray(bookstoreContentIdsRaw)
                for (i in 0 until jsonIds.length()) {
                    bookstoreIds.add(jsonIds.optLong(i))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return bookstoreIds
    }

    set(ids) {
        bookstoreContentIdsRaw = JSONArray(ids).toString()
    }

    /**
     * Uses the same scheme over questionIdsRaw and feeds Assignment.questionIds.
     */
    var questionIds : List<Long>
    get() {
        val questions = ArrayList<Long>()

        if (!TextUtils.isEmpty(questionIdsRaw)) {
            try {
                val jsonIds = JSONArray(questionIdsRaw)
                for (i in 0 until jsonIds.length()) {
                    questions.add(jsonIds.optLong(i))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return questions
    }

    set(ids) {
        questionIdsRaw = JSONArray(ids).toString()
    }

    /**
     * Uses the same scheme over submissionIdsRaw and feeds Assignment.submissionIds.
     */
    var submissionIds : List<Long>
    get() {
        val submissions = ArrayList<Long>()

        if (!TextUtils.isEmpty(submissionIdsRaw)) {
            try {
                val jsonIds = JSONArray(submissionIdsRaw)
                for (i in 0 until jsonIds.length()) {
                    submissions.add(jsonIds.optLong(i))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return submissions
    }

    set(ids) {
        submissionIdsRaw = JSONArray(ids).toString()
    }

    /**
     * Uses the same scheme over trayIdsRaw and feeds Assignment.trayIds.
     */
    var trayIds : List<Long>
    get() {
        val trays = ArrayList<Long>()

        if (!TextUtils.isEmpty(trayIdsRaw)) {
            try {
                val jsonIds = JSONArray(trayIdsRaw)
                for (i in 0 until jsonIds.length()) {
                    trays.add(jsonIds.optLong(i))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return trays
    }

    set(ids) {
        trayIdsRaw = JSONArray(ids).toString()
    }

    /**
     * Holds only the web link ids. The WebLink objects live separately in webLinks and are
     * parceled as objects, so the two can disagree.
     */
    var webLinkIds : List<Long>
    get() {
        val weblinks = ArrayList<Long>()

        if (!TextUtils.isEmpty(webLinkIdsRaw)) {
            try {
                val jsonIds = JSONArray(webLinkIdsRaw)
                for (i in 0 until jsonIds.length()) {
                    weblinks.add(jsonIds.optLong(i))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return weblinks
    }

    set(ids) {
        webLinkIdsRaw = JSONArray(ids).toString()
    }

    fun consume(model : WorksetReceiverItem) {
        this.assignmentType         =   model.assignmentType
        this.assignmentTitle        =   model.assignmentTitle
        this.classGroupName         =   model.classGroupName
        this.classYear              =   model.classYear
        this.description            =   model.description
        this.dueOn                  =   model.dueOn
        this.duration               =   model.duration
        this.durationUnits          =   model.durationUnits
        this.isAllDataLoaded        =   model.isAllDataLoaded
        this.isCompleted            =   model.isCompleted
        this.isInitialDataLoaded    =   model.isInitialDataLoaded
        this.isFinishedAllAttempts  =   model.isFinishedAllAttempts
        this.issuedAt               =   model.issuedAt
        this.markingSchemeName      =   model.markingSchemeName
        this.questionsTimeLimit     =   model.questionsTimeLimit
        this.subject                =   model.subject
        this.submissionType         =   model.submissionType
        this.teacherId              =   model.teacherId
        this.teacherName            =   model.teacherName
        this.title                  =   model.title
        // Id lists pass through model's getters and this item's setters, so they are re-encoded. A
        // malformed string in model arrives here as "[]".
        this.attachmentIds          =   model.attachmentIds
        this.bookstoreContentIds    =   model.bookstoreContentIds
        this.questionIds            =   model.questionIds
        this.maxAttempts            =   model.maxAttempts
        this.isRandomOrder          =   model.isRandomOrder
        this.submissionIds          =   model.submissionIds
        this.trayIds                =   model.trayIds
        this.webLinkIds             =   model.webLinkIds
        // Assigns the same list instance, so later edits to either item's webLinks show in both.
        this.webLinks               =   model.webLinks
    }

    override fun equals(other: Any?): Boolean {
        return (other is WorksetReceiverItem) && other.todoId == this.todoId
    }

    /**
     * Hashes the same single field that equals compares, which keeps the two consistent for
     * hash-based collections.
     */
    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf(todoId))
    }

    /**
     * Builds a new Assignment from the assignment fields. isCompleted, submissionType,
     * bookstoreContentIds and webLinks are not carried over.
     */
    fun toAssignment() : Assignment {
        val assignment = Assignment.create()
        // A missing assignment id becomes 0 on the entity.
        assignment.id = this.assignmentId ?: 0
        assignment.assignmentType = this.assignmentType
        assignment.classGroupName = this.classGroupName
        assignment.classYear = this.classYear
        assignment.description = this.description
        assignment.dueOn = this.dueOn
        assignment.duration = this.duration
        assignment.durationUnits = this.durationUnits
        assignment.isAllDataLoaded = this.isAllDataLoaded
        assignment.finishedAllAttempts = this.isFinishedAllAttempts
        assignment.issuedAt = this.issuedAt
        assignment.markingSchemeName = this.markingSchemeName
        assignment.questionsTimeLimit = this.questionsTimeLimit
        assignment.maxAttempts = this.maxAttempts
        assignment.isRandomOrder = this.isRandomOrder
        assignment.subject = this.subject
        assignment.teacherId = this.teacherId
        assignment.teacherName = this.teacherName
        assignment.title = this.assignmentTitle
        assignment.attachmentIds = this.attachmentIds
        assignment.questionIds = this.questionIds
        // Always starts with an empty list, because this model holds no data for it.
        assignment.belveViaTrayTasks = ArrayList()
        assignment.submissionIds = this.submissionIds
        assignment.trayIds = this.trayIds
        assignment.webLinkIds = this.webLinkIds

        return assignment
    }

    fun toTodo() : ToDoItem {
        val todo = ToDoItem()
        todo.id = this.todoId
        todo.classTaskId = this.assignmentId
        todo.classTaskTitle = this.assignmentTitle
        todo.type = this.assignmentType
        todo.classGroupName = this.classGroupName
        todo.desc = this.description
        todo.dueOn = this.dueOn
        todo.isAllDataLoaded = this.isInitialDataLoaded
        todo.isCompleted = this.isCompleted
        todo.subject = this.subject
        todo.submissionType = this.submissionType
        todo.teacherId = this.teacherId
        todo.teacherName = this.teacherName
        todo.title = this.title
        // Decodes attachmentIdsRaw, so an empty, null or unparsable string gives false.
        todo.isWithAttachments = (this.attachmentIds.isNotEmpty())

        return todo
    }

    fun consume(model: ToDoItem) {
        this.assignmentId           =   model.classTaskId
        this.assignmentType         =   model.type
        this.assignmentTitle        =   model.classTaskTitle
        // Nullable to-do strings become "" so the non-null fields and the later readString()!!
        // calls never meet null.
        this.classGroupName         =   model.classGroupName ?: ""
        this.classYear              =   ""
        this.description            =   model.desc ?: ""
        this.dueOn                  =   model.dueOn
        this.duration               =   0.0
        this.durationUnits          =   ""
        // The full-load flag is cleared because only to-do data is present. The to-do's own flag
        // goes to isInitialDataLoaded.
        this.isAllDataLoaded        =   false
        this.isCompleted            =   model.isCompleted
        this.isInitialDataLoaded    =   model.isAllDataLoaded
        this.isFinishedAllAttempts  =   false
        this.issuedAt               =   0
        this.markingSchemeName      =   ""
        this.questionsTimeLimit     =   0
        this.subject                =   model.subject ?: ""
        this.submissionType         =   model.submissionType ?: ""
        this.teacherId              =   model.teacherId
        this.teacherName            =   model.teacherName
        this.title                  =   model.title
        // Each empty list is encoded as "[]", so all raw id strings become non-null after this
        // call.
        this.attachmentIds          =   ArrayList<Long>()
        this.bookstoreContentIds    =   ArrayList<Long>()
        this.questionIds            =   ArrayList<Long>()
        this.submissionIds          =   ArrayList<Long>()
        this.trayIds                =   ArrayList<Long>()
        this.webLinkIds             =   ArrayList<Long>()
        this.webLinks               =   ArrayList<WebLink>()
    }

    override fun describeContents() = 0

    /**
     * Writes fields in constructor order. Each slot here must match the read at the same position
     * in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(todoId)
        // A nullable Long is written as a flag int, 1 for present and 0 for absent, and the value
        // follows only when it is present.
        assignmentId?.apply {
            out.writeInt(1)
            out.writeLong(assignmentId!!)
        } ?: kotlin.run {
            out.writeInt(0)
        }
        out.writeString(assignmentType)
        out.writeString(assignmentTitle)
        out.writeString(classGroupName)
        out.writeString(classYear)
        out.writeString(description)
        out.writeLong(dueOn)
        out.writeDouble(duration)
        out.writeString(durationUnits)
        // Booleans are written as ints 1 or 0, and CREATOR reads any non-zero value as true.
        out.writeInt(if(isAllDataLoaded) 1 else 0)
        out.writeInt(if(isCompleted) 1 else 0)
        out.writeInt(if(isInitialDataLoaded) 1 else 0)
        out.writeInt(if(isFinishedAllAttempts) 1 else 0)
        out.writeLong(issuedAt)
        out.writeString(markingSchemeName)
        out.writeInt(questionsTimeLimit)
        out.writeInt(maxAttempts)
        out.writeInt(if(isRandomOrder) 1 else 0)
        out.writeString(subject)
        out.writeString(submissionType)
        out.writeLong(teacherId)
        out.writeString(teacherName)
        out.writeString(title)
        // Raw id strings may be null. writeString accepts null, and the matching reads are not
        // forced non-null.
        out.writeString(attachmentIdsRaw)
        out.writeString(bookstoreContentIdsRaw)
        out.writeString(questionIdsRaw)
        out.writeString(submissionIdsRaw)
        out.writeString(trayIdsRaw)
        out.writeString(webLinkIdsRaw)


        // A count prefix lets the reader know how many WebLink entries to read back.
        out.writeInt(webLinks.size)
        webLinks.forEach {
            out.writeParcelable(it, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WorksetReceiverItem> {
            override fun createFromParcel(parcel: Parcel): WorksetReceiverItem {
                    // Arguments are read in exactly the order writeToParcel wrote them. The !!
                    // reads match fields that are written only from non-null values.
                    return WorksetReceiverItem(
                            parcel.readLong(),
                            (if(parcel.readInt() == 0) null else {
                                 // This value is read only when the preceding flag was non-zero,
                                 // which mirrors the writer skipping it for null.
                                 parcel.readLong()
                            }),
                                   parcel.readString()!!,
                                   parcel.readString()!!,
                                   parcel.readString()!!,
                                   parcel.readString()!!,
                                   parcel.readString()!!,
                                   parcel.readLong(),
                                   parcel.readDouble(),
                                   parcel.readString()!!,
                                   parcel.readInt() != 0,
                                   parcel.readInt() != 0,
                                   parcel.readInt() != 0,
                                   parcel.readInt() != 0,
                                   parcel.readLong(),
                                   parcel.readString()!!,
                                   parcel.readInt(),
                                   parcel.readInt(),
                                   parcel.readInt() != 0,
                                   parcel.readString()!!,
                                   parcel.readString()!!,
                                   parcel.readLong(),
                                   parcel.readString()!!,
                                   parcel.readString()!!,
                                   parcel.readString(),
                                   parcel.readString(),
                                   parcel.readString(),
                                   parcel.readString(),
                                   parcel.readString(),
                                   parcel.readString(),
                            ArrayList<WebLink>().apply {
                                // Reads the count written before the links, then reads that many
                                // parcelables.
                                parcel.readInt().let {
                                    repeat(it) {
                                        // The class loader of this class is passed so WebLink can
                                        // be found while unparceling. A null entry would throw
                                        // here.
                                        add(parcel.readParcelable<WebLink>(WorksetReceiverItem::class.java.classLoader)!!)
                                    }
                                }
                                })
            }

            // Returns an array of the given size with every element null, for the Parcelable
            // framework to fill.
            override fun newArray(size: Int): Array<WorksetReceiverItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
