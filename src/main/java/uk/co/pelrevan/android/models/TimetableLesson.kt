package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.json.JsonSerializable
import app.json.adapters.TimetableLessonAdapter
import java.util.ArrayList
import java.util.TimeZone
import com.google.gson.GsonBuilder
@Keep
class TimetableLesson(
        var id: Long = 0,
        var room: String? = null,
        var periodId: Long = 0,
        var endDateTime: Long? = null,
        var startDateTime: Long? = null,
        var teacherTitle: String? = null,
        var teacherSurname: String? = null,
        var classGroupId: Long = 0,
        var classGroupSubject: String? = null,
        var classGroupName: String? = null,
        var url: String? = null,
        var classTasks: ArrayList<TimetableClassTask>? = null,
        var timeZone: TimeZone,
) : JsonSerializable, Parcelable {

    fun toDocument(): Map<String, Any?> {
        val document: MutableMap<String, Any?> = java.util.HashMap()
        document["id"] = id
        document["room"] = room
        // The periodId key is the lowercase "periodid", unlike the camel-case keys around it, and
        // the shared constant keeps the writer and reader in step.
        document[PERIOD_ID] = periodId
        document["endDateTime"] = endDateTime ?: 0L
        document["startDateTime"] = startDateTime ?: 0L
        document["title"] = teacherTitle
        document["surname"] = teacherSurname
        document[CLASS_GROUP_ID] = classGroupId
        document["subject"] = classGroupSubject
        document["name"] = classGroupName
        document["url"] = url
        // A null task list is stored as null, but fromDocument turns a missing or null list into
        // an empty ArrayList, so null does not survive a map round trip.
        if (classTasks == null) {
            document["dueClassTasks"] = null
        } else {
            val classTaskList: MutableList<Map<String, Any?>> = mutableListOf()
            classTasks!!.forEach {
                classTaskList.add(it.toDocument())
            }
            document["dueClassTasks"] = classTaskList
        }
        return document
    }

    companion object {

        const val CLASS_GROUP_ID = "classGroupId"
        const val PERIOD_ID = "periodid"

        fun createDefault(): TimetableLesson {
            return TimetableLesson(
                    timeZone = TimeZone.getDefault(),
                    room = "",
                    periodId = 0,
                    endDateTime = 0,
                    startDateTime = 0,
                    teacherTitle = "",
                    teacherSurname = "",
                    classGroupSubject = "",
                    classGroupName = "",
                    url = "",
                    classTasks = ArrayList(),
            )
        }

        /**
         * Ids go through Number.toLong(), so an Int, Long or Double is accepted (a Double 3.0
         * becomes 3). The timestamps use as? Long instead and fall back to 0 for any other numeric
         * type.
         */
        @Suppress("UNCHECKED_CAST")
        fun fromDocument(document: Map<String, Any?>, timeZone: TimeZone): TimetableLesson {
            // Missing or mistyped document values fall back to defaults via Elvis operators
            return TimetableLesson(
                    timeZone = timeZone,
                    id = (document["id"] as? Number)?.toLong() ?: 0L,
                    room = document["room"] as? String ?: "",
                    periodId = (document[PERIOD_ID] as? Number)?.toLong() ?: 0L,
                    endDateTime = document["endDateTime"] as? Long ?: 0,
                    startDateTime = document["startDateTime"] as? Long ?: 0,
                    teacherTitle = document["title"] as? String ?: "",
                    teacherSurname = document["surname"] as? String ?: "",
                    classGroupId = (document[CLASS_GROUP_ID] as? Number)?.toLong() ?: 0L,
                    classGroupSubject = document["subject"] as? String ?: "",
                    classGroupName = document["name"] as? String ?: "",
                    url = document["url"] as? String ?: "",
                    classTasks = if (document["dueClassTasks"] is List<*>) {
                        // Entries that are not maps are dropped, and each remaining map is parsed
                        // by TimetableClassTask.fromDocument, so a list of [map, "x", map] yields
                        // two tasks.
                        val classTaskList: ArrayList<TimetableClassTask> = ArrayList()
                        (document["dueClassTasks"] as? List<*>)?.forEach {
                            // The cast checks only that the entry is a Map; its key and value
                            // types are not checked, which is why the UNCHECKED_CAST warning is
                            // suppressed.
                            val taskDocument = it as? Map<String, Any>
                            if (taskDocument != null) {
                                classTaskList.add(TimetableClassTask.fromDocument(taskDocument))
                            }
                        }
                        classTaskList
                    } else {
                        ArrayList()
                    },
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TimetableLesson> = TimetableLessonCreator()

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(room)
        out.writeLong(periodId)
        // Each optional timestamp is preceded by a 0 or 1 presence int. endDateTime is written
        // before startDateTime, and createFromParcel reads them in that same order.
        if (endDateTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong((endDateTime)!!)
        }
        if (startDateTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong((startDateTime)!!)
        }
        out.writeString(teacherTitle)
        out.writeString(teacherSurname)
        out.writeLong(classGroupId)
        out.writeString(classGroupSubject)
        out.writeString(classGroupName)
        out.writeString(url)
        // The task section is a presence flag, then the count, then each task as written by
        // TimetableClassTask.writeToParcel; for two tasks that is 1, 2, task, task.
        if (classTasks == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(classTasks!!.size)
            for (task in classTasks!!) {
                task.writeToParcel(out, flags)
            }
        }
        // The time zone follows the tasks, so if a task writes a different number of values than
        // its creator reads, the time zone read will start at the wrong position.
        out.writeSerializable(timeZone)
    }

    override fun toJson(): String {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(TimetableLesson::class.java, TimetableLessonAdapter())
        return builder.create().toJson(this)
    }

    class TimetableLessonCreator : Parcelable.Creator<TimetableLesson> {
        override fun createFromParcel(parcel: Parcel): TimetableLesson {
            return TimetableLesson(
                    id = parcel.readLong(),
                    room = parcel.readString(),
                    periodId = parcel.readLong(),
                    endDateTime = if (parcel.readInt() == 0) null else parcel.readLong(),
                    startDateTime = if (parcel.readInt() == 0) null else parcel.readLong(),
                    teacherTitle = parcel.readString(),
                    teacherSurname = parcel.readString(),
                    classGroupId = parcel.readLong(),
                    classGroupSubject = parcel.readString(),
                    classGroupName = parcel.readString(),
                    url = parcel.readString(),
                    classTasks = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The count serves as both the initial capacity and the loop bound, and
                        // each task creator reads its fields from the current position of the
                        // shared parcel.
                        val size = parcel.readInt()
                        val taskList = ArrayList<TimetableClassTask>(size)
                        repeat(size) {
                            taskList.add(TimetableClassTask.CREATOR.createFromParcel(parcel))
                        }
                        taskList
                    },
                    timeZone = parcel.readSerializable() as TimeZone,
            )
        }

        override fun newArray(size: Int): Array<TimetableLesson?> {
            return arrayOfNulls(size)
        }
    }
}
