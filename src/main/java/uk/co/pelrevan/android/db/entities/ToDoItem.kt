/*
 * Holds one to-do entry with all of its columns and moves it through a Parcel. The Parcel
 * constructor and writeToParcel must use the same field order. consume lets a fetched copy
 * overwrite a stored one while keeping the stored id and cache time. Nullable numbers
 * (classTaskId, dueHour, dueMinute) travel as values, so null survives the Parcel.
 */
package uk.co.pelrevan.android.db.entities

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Arrays
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.RepeatType

/**
 * One entry of a student's to-do list, as stored in the todo_items table: either a task set by a
 * teacher (classTaskId set) or a personal item (custom). The constructor follows the column order
 * that the DAO reads. Identity is the id alone.
 */
@Keep
class ToDoItem(
        var id: Long = 0L,
        var isCompleted: Boolean = false,
        var classTaskId: Long? = null,
        var classTaskTitle: String = "",
        var title: String = "",
        var desc: String? = null,
        var teacherId: Long = 0L,
        var teacherName: String = "",
        var classGroupName: String? = null,
        var type: String = "",
        var subject: String? = null,
        var dueOn: Long = 0L,
        var dueHour: Int? = null,
        var dueMinute: Int? = null,
        var custom: Boolean = false,
        var recurring: Boolean = false,
        var recurringIntervalType: String? = null,
        var recurringStopOn: Long = 0L,
        var recurringParentTaskId: Long = 0L,
        var createdByParentId: Long = 0L,
        var userId: Long = 0L,
        var submissionStatus: String? = null,
        var submissionType: String? = null,
        var isWithAttachments: Boolean = false,
        var studentId: Long = 0L,
        var isOffline: Boolean = false,
        var isAllDataLoaded: Boolean = false,
        override var cachedAt: Long = 0L
) : AppEntity {

    /**
     * readValue gives back null where null was written, so a missing class task or due time stays
     * null. A null is turned into "" only for the non-null string properties.
     */
    private constructor(p: Parcel) : this(
        p.readLong(),
        p.readInt() != 0,
        p.readValue(Long::class.java.classLoader) as Long?,
        p.readString() ?: "",
        p.readString() ?: "",
        p.readString(),
        p.readLong(),
        p.readString() ?: "",
        p.readString(),
        p.readString() ?: "",
        p.readString(),
        p.readLong(),
        p.readValue(Int::class.java.classLoader) as Int?,
        p.readValue(Int::class.java.classLoader) as Int?,
        p.readInt() != 0,
        p.readInt() != 0,
        p.readString(),
        p.readLong(),
        p.readLong(),
        p.readLong(),
        p.readLong(),
        p.readString(),
        p.readString(),
        p.readInt() != 0,
        p.readLong(),
        p.readInt() != 0,
        p.readInt() != 0,
        p.readLong()
    )

    /**
     * The title shown in lists: the item's own title, or the class task's when it has none.
     */
    val visibleTitle: String
        get() = if (title.isNotBlank()) title else classTaskTitle

    /** The repeat of a recurring item, by its interval type; null when that names no repeat. */
    val repeatType: RepeatType? get() = RepeatType.values().firstOrNull { it.id == recurringIntervalType }

    /**
     * Copies every field but id and cachedAt.
     */
    fun consume(model: ToDoItem) {
        // isOffline and isCompleted are taken from the model like everything else, so the target
        // ends with the model's offline mark.
        isCompleted = model.isCompleted
        classTaskId = model.classTaskId
        classTaskTitle = model.classTaskTitle
        title = model.title
        desc = model.desc
        teacherId = model.teacherId
        teacherName = model.teacherName
        classGroupName = model.classGroupName
        type = model.type
        subject = model.subject
        dueOn = model.dueOn
        dueHour = model.dueHour
        dueMinute = model.dueMinute
        custom = model.custom
        recurring = model.recurring
        recurringIntervalType = model.recurringIntervalType
        recurringStopOn = model.recurringStopOn
        recurringParentTaskId = model.recurringParentTaskId
        createdByParentId = model.createdByParentId
        userId = model.userId
        submissionStatus = model.submissionStatus
        submissionType = model.submissionType
        isWithAttachments = model.isWithAttachments
        studentId = model.studentId
        isOffline = model.isOffline
        isAllDataLoaded = model.isAllDataLoaded
    }

    /**
     * The context is not used; the name is visibleTitle.
     */
    override fun getDisplayName(context: Context): String? = visibleTitle

    /**
     * Every item with id 0, such as a new personal item, equals every other item with id 0.
     */
    override fun equals(other: Any?): Boolean = other is ToDoItem && other.id == id

    /**
     * Equals 31 + the hash of id, matching equals on id alone.
     */
    override fun hashCode(): Int = Arrays.hashCode(arrayOf<Any>(id))

    override fun describeContents() = 0

    /**
     * Order must match the Parcel constructor above.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A new field has to go at the same position here and in the Parcel constructor, or later
        // fields read shifted.
        dest.writeLong(id)
        dest.writeInt(if (isCompleted) 1 else 0)
        // writeValue marks a null apart from a number, which plain writeLong could not do.
        dest.writeValue(classTaskId)
        dest.writeString(classTaskTitle)
        dest.writeString(title)
        dest.writeString(desc)
        dest.writeLong(teacherId)
        dest.writeString(teacherName)
        dest.writeString(classGroupName)
        dest.writeString(type)
        dest.writeString(subject)
        dest.writeLong(dueOn)
        // dueHour and dueMinute are written the same way, so a missing due time stays null after
        // the Parcel.
        dest.writeValue(dueHour)
        dest.writeValue(dueMinute)
        dest.writeInt(if (custom) 1 else 0)
        dest.writeInt(if (recurring) 1 else 0)
        dest.writeString(recurringIntervalType)
        dest.writeLong(recurringStopOn)
        dest.writeLong(recurringParentTaskId)
        dest.writeLong(createdByParentId)
        dest.writeLong(userId)
        dest.writeString(submissionStatus)
        dest.writeString(submissionType)
        dest.writeInt(if (isWithAttachments) 1 else 0)
        dest.writeLong(studentId)
        dest.writeInt(if (isOffline) 1 else 0)
        dest.writeInt(if (isAllDataLoaded) 1 else 0)
        dest.writeLong(cachedAt)
    }

    companion object {
        /**
         * Table name for this entity.
         */
        const val TABLE = "todo_items"

        @JvmField
        val CREATOR: Parcelable.Creator<ToDoItem> = object : Parcelable.Creator<ToDoItem> {
            override fun createFromParcel(source: Parcel): ToDoItem = ToDoItem(source)

            override fun newArray(size: Int): Array<ToDoItem?> = arrayOfNulls(size)
        }

        /**
         * create, newInstance and empty each return a new item with every default: id 0, the
         * non-null strings "", flags false and the nullable fields null.
         */
        @JvmStatic
        fun create(): ToDoItem = ToDoItem()

        @JvmStatic
        fun newInstance(): ToDoItem = ToDoItem()

        @JvmStatic
        fun empty(): ToDoItem = ToDoItem()
    }
}
