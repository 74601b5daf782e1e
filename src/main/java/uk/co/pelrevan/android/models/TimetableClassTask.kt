package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.json.JsonSerializable
import app.json.adapters.TimetableClassTaskAdapter
import com.google.gson.GsonBuilder
/**
 * A task listed in the timetable, with its id, title and type.
 */
@Keep
class TimetableClassTask : JsonSerializable, Parcelable {

    /**
     * The id of the task.
     */
    var id: Long = 0

    /**
     * The title of the task.
     */
    var title: String? = null

    /**
     * The type of the task.
     */
    var taskType: String? = null

    /**
     * Constructor for [TimetableClassTask] objects.
     */
    constructor()

    /**
     * Constructor for [TimetableClassTask] from parcel objects.
     *
     * @param parcel the parcel object.
     */
    private constructor(parcel: Parcel) {
        // Reads must match writeToParcel's order: id, then title, then taskType.
        id = parcel.readLong()
        title = parcel.readString()
        taskType = parcel.readString()
    }

    /**
     * Convert the object to a document map.
     *
     * @return a document map.
     */
    fun toDocument(): Map<String, Any?> {
        val dataToSave: HashMap<String, Any?> = hashMapOf()
        // id goes in as a Long, which fromDocument accepts through its Number check.
        dataToSave["id"] = id
        dataToSave["title"] = title
        // The key is "type", not "taskType"; fromDocument reads the same key.
        dataToSave["type"] = taskType

        return dataToSave
    }

    /**
     * Write the object as a JSON string.
     *
     * @return a JSON string.
     */
    override fun toJson(): String {
        val jsonBuilder = GsonBuilder()
        // The adapter is registered before build() so it handles this class's JSON.
        jsonBuilder.registerTypeAdapter(TimetableClassTask::class.java, TimetableClassTaskAdapter())
        return jsonBuilder.create().toJson(this)
    }

    /**
     * Describe the kinds of special objects contained in this class's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special objects
     * marshaled by this class.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flatten this class into a Parcel.
     *
     * @param dest the parcel where the object should be written.
     * @param flags additional flags about how the object should be written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(taskType)
    }

    /**
     * Creates instances of this class
     * either from its default values or from a document.
     */
    companion object {

        /**
         * Rebuilds [TimetableClassTask] instances from a [Parcel].
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<TimetableClassTask> {

            /**
             * Create a new [TimetableClassTask] object from the parcel.
             *
             * @param source the source parcel.
             * @return a new instance of the [TimetableClassTask] class.
             */
            override fun createFromParcel(source: Parcel): TimetableClassTask {
                return TimetableClassTask(source)
            }

            /**
             * Create a new array of the [TimetableClassTask] class.
             *
             * @param size the size of the array.
             * @return the array.
             */
            override fun newArray(size: Int): Array<TimetableClassTask?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Creates a new instance of this class
         * with preset default values.
         *
         * @return The new instance of this class.
         */
        fun createDefault(): TimetableClassTask {
            return TimetableClassTask().apply {
                // Empty strings give the same defaults that fromDocument produces for missing
                // fields.
                title = ""
                taskType = ""
            }
        }

        fun fromDocument(document: Map<String, Any?>): TimetableClassTask {
            val timetableClassTask = TimetableClassTask()

            // The id may arrive as any numeric type, e.g. the Long written by toDocument
            val taskId = document["id"]
            // A missing or non-numeric id becomes 0.
            timetableClassTask.id = if (taskId is Number) taskId.toLong() else 0L

            val taskTitle = document["title"]
            // A missing or non-String title becomes an empty string, never null, unlike a
            // parcel-built task, whose title can be null.
            timetableClassTask.title = if (taskTitle is String) taskTitle else ""

            val taskTaskType = document["type"]
            timetableClassTask.taskType = if (taskTaskType is String) taskTaskType else ""

            return timetableClassTask
        }
    }
}
