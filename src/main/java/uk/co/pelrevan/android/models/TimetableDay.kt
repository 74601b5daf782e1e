package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.json.JsonSerializable
import app.json.adapters.TimetableDayAdapter
import com.google.gson.GsonBuilder
import java.util.TimeZone

/**
 * A timetable day with its lessons.
 *
 *
 * [JsonSerializable] allows for writing the object as a JSON string.
 */
@Keep
class TimetableDay(
    var order: Int = 0,
    var date: Long? = null,
    var lessons: ArrayList<TimetableLesson>? = null,
    var timeZone: TimeZone
) : JsonSerializable, Parcelable {

    /**
     * Write this day as a JSON string.
     *
     * @return this day as a JSON string.
     */
    override fun toJson(): String {
        val jsonBuilder = GsonBuilder()
        jsonBuilder.registerTypeAdapter(TimetableDay::class.java, TimetableDayAdapter())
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
     * Flatten this class into a [Parcel].
     *
     * @param out the parcel where the object should be written.
     * @param flags additional flags about how the object should be written.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(order)

        // A presence flag keeps null distinct from 0L; the creator reads the long only when the
        // flag is non-zero.
        if (date == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(date!!)
        }

        // Layout is flag, size, then each lesson; createFromParcel reads it in the same sequence.
        if (lessons == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(lessons!!.size)
            lessons!!.forEach { it.writeToParcel(out, flags) }
        }

        // The time zone is written last, so it must be read after all lessons.
        out.writeSerializable(timeZone)
    }

    /**
     * Creates instances of this class
     * either from its default values or from a document.
     */
    companion object {

        /**
         * Rebuilds [TimetableDay] instances from a [Parcel].
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TimetableDay> = TimetableDayParcelCreator()

        /**
         * Creates a new instance of this class
         * with preset default values.
         *
         * @return The new instance of this class.
         */
        fun createDefault(): TimetableDay {
            return TimetableDay(timeZone = TimeZone.getDefault()).apply {
                date = 0L
                lessons = arrayListOf()
            }
        }

        /**
         * Create a new [TimetableDay] from a document map.
         *
         * @return the new instance of this class.
         */
        fun fromDocument(document: Map<String, Any?>, timeZone: TimeZone): TimetableDay {
            val timetableDay = TimetableDay(timeZone = timeZone)

            val order = document["order"]
            // A non-Int order, for example a Long, falls back to 0.
            timetableDay.order = if (order is Int) order else 0

            val date = document["date"]
            // A missing date becomes 0L rather than null, unlike a parcel-built day.
            timetableDay.date = if (date is Long) date else 0L

            val lessonsDocumentList = document["lessons"]
            val lessonsList = arrayListOf<TimetableLesson>()
            if (lessonsDocumentList is List<*>) {
                for (item in lessonsDocumentList) {
                    // Items that are not maps are dropped; each lesson gets the day's time zone.
                    if (item is Map<*, *>)
                        lessonsList.add(TimetableLesson.fromDocument(item as Map<String, Any?>, timeZone))
                }
            }
            timetableDay.lessons = lessonsList

            return timetableDay
        }
    }

    /**
     * Return this day as a document map.
     *
     * @return A document map of this class.
     */
    fun toDocument(): Map<String, Any?> {
        val dataToSave: HashMap<String, Any?> = hashMapOf()
        dataToSave["order"] = order
        // A null date is saved as 0L, so null does not survive a document round trip.
        dataToSave["date"] = date ?: 0L

        val lessonsList = this.lessons
        if (lessonsList != null) {
            val lessonsDocumentList = arrayListOf<Any?>()
            for (element in lessonsList) {
                lessonsDocumentList.add(element.toDocument())
            }
            dataToSave["lessons"] = lessonsDocumentList
        } else {
            dataToSave["lessons"] = null
        }

        return dataToSave
    }

    /**
     * A [Parcelable.Creator] that instantiates [TimetableDay]
     * objects.
     */
    class TimetableDayParcelCreator : Parcelable.Creator<TimetableDay> {

        /**
         * Create a new [TimetableDay] from a [Parcel].
         *
         * @param source the source parcel.
         * @return a new instance of the [TimetableDay] class.
         */
        override fun createFromParcel(source: Parcel): TimetableDay {
            val order = source.readInt()

            var date: Long? = null
            // A zero flag means date was null and no long follows.
            if (source.readInt() != 0)
                date = source.readLong()

            var lessons: ArrayList<TimetableLesson>? = null
            if (source.readInt() != 0) {
                val lessonArrLen = source.readInt()

                lessons = ArrayList(lessonArrLen)
                for (i in 0 until lessonArrLen) {
                    lessons.add(TimetableLesson.CREATOR.createFromParcel(source))
                }
            }

            // Reading the time zone before the lessons would misalign the parcel.
            val timeZone = source.readSerializable() as TimeZone
            return TimetableDay(
                order,
                date,
                lessons,
                timeZone
            )
        }

        /**
         * Create a new array of the [TimetableDay] class.
         *
         * @param size the size of the array.
         * @return the array.
         */
        override fun newArray(size: Int): Array<TimetableDay?> {
            return arrayOfNulls(size)
        }
    }
}
