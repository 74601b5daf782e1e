package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.json.JsonSerializable
import app.json.adapters.TimetableAdapter
import com.google.gson.GsonBuilder
import java.util.Date
import java.util.TimeZone

/**
 * A timetable made up of weeks, or its default empty state.
 *
 *
 * [JsonSerializable] allows for writing the object as a JSON string.
 */
@Keep
class Timetable(
    var requestDate: Date? = null,
    var firstDayOfWeekDate: Date? = null,
    var earliestRequestDate: Date? = null,
    var latestRequestDate: Date? = null,
    var numWeeks: Int = 0,
    var weeks: ArrayList<TimetableWeek>? = null,
    var userId: Long = 0
) : JsonSerializable, Parcelable {

    /**
     * Write this timetable as a JSON string.
     *
     * @return this timetable as a JSON string.
     */
    override fun toJson(): String {
        val jsonBuilder = GsonBuilder()
        // The adapter is registered for this class before the builder is built, so the adapter
        // controls the JSON output.
        jsonBuilder.registerTypeAdapter(Timetable::class.java, TimetableAdapter())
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
        out.writeSerializable(requestDate)
        out.writeSerializable(firstDayOfWeekDate)
        out.writeSerializable(earliestRequestDate)
        out.writeSerializable(latestRequestDate)
        out.writeInt(numWeeks)

        // A presence flag comes first so that a null list and an empty list stay distinct; the
        // creator reads this flag before reading any size.
        if (weeks == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(weeks!!.size)
            weeks!!.forEach { it.writeToParcel(out, flags) }
        }

        out.writeLong(userId)
    }

    /**
     * Creates instances of this class
     * either from its default values or from a document.
     */
    companion object {

        /**
         * Rebuilds [Timetable] instances from a [Parcel].
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Timetable> = TimetableParcelCreator()

        /**
         * Creates a new instance of this class
         * with preset default values.
         *
         * @return The new instance of this class.
         */
        fun createDefault(): Timetable {
            val timetable = Timetable()
            // Epoch dates and an empty list stand in for "no data", matching what fromDocument
            // yields for an empty document.
            timetable.requestDate = Date(0L)
            timetable.firstDayOfWeekDate = Date(0L)
            timetable.earliestRequestDate = Date(0L)
            timetable.latestRequestDate = Date(0L)
            timetable.weeks = arrayListOf()
            return timetable
        }

        /**
         * Create a new [Timetable] from a document map.
         *
         * @return the new instance of this class.
         */
        fun fromDocument(document: Map<String, Any?>, timeZone: TimeZone): Timetable {
            val timetable = Timetable()
            val requestDate = document["requestDate"]
            // A missing or non-Long value becomes the epoch (Date(0L)) rather than null, so a
            // rebuilt timetable never has null dates.
            timetable.requestDate = if (requestDate is Long) Date(requestDate) else Date(0L)

            val firstDayOfWeekDate = document["firstDayOfWeekDate"]
            timetable.firstDayOfWeekDate = if (firstDayOfWeekDate is Long)
                Date(firstDayOfWeekDate) else Date(0L)

            val earliestRequestDate = document["earliestRequestDate"]
            timetable.earliestRequestDate = if (earliestRequestDate is Long)
                Date(earliestRequestDate) else Date(0L)

            val latestRequestDate = document["latestRequestDate"]
            timetable.latestRequestDate = if (latestRequestDate is Long)
                Date(latestRequestDate) else Date(0L)

            val numWeeks = document["numWeeks"]
            // Only an Int is accepted; a number stored as Long or Double falls back to 0.
            timetable.numWeeks = if (numWeeks is Int) numWeeks else 0

            val weeksDocumentList = document["weeks"]
            val weeksList = arrayListOf<TimetableWeek>()
            // Entries that are not maps are skipped silently, so weeks can hold fewer items than
            // the source list, and fewer than numWeeks.
            if (weeksDocumentList is List<*>) {
                for (item in weeksDocumentList) {
                    if (item is Map<*, *>)
                        weeksList.add(TimetableWeek.fromDocument(item as Map<String, Any?>, timeZone))
                }
            }
            // weeks is always a non-null list here, even when the document has no "weeks" key.
            timetable.weeks = weeksList

            return timetable
        }
    }

    /**
     * Return this timetable as a document map.
     *
     * @return A document map of this class.
     */
    fun toDocument(): Map<String, Any?> {
        val dataToSave: HashMap<String, Any?> = hashMapOf()
        // Null dates are written as 0L, which fromDocument turns back into Date(0L), not null.
        dataToSave["requestDate"] = requestDate?.time ?: 0L
        dataToSave["firstDayOfWeekDate"] = firstDayOfWeekDate?.time ?: 0L
        dataToSave["earliestRequestDate"] = earliestRequestDate?.time ?: 0L
        dataToSave["latestRequestDate"] = latestRequestDate?.time ?: 0L
        dataToSave["numWeeks"] = numWeeks

        val weekList = this.weeks
        if (weekList != null) {
            val weeksDocumentList = arrayListOf<Any?>()
            for (element in weekList) {
                weeksDocumentList.add(element.toDocument())
            }
            dataToSave["weeks"] = weeksDocumentList
        } else {
            // A null weeks list is stored as an explicit null, which fromDocument reads back as an
            // empty list.
            dataToSave["weeks"] = null
        }

        return dataToSave
    }

    /**
     * A [Parcelable.Creator] that instantiates [Timetable]
     * objects.
     */
    class TimetableParcelCreator : Parcelable.Creator<Timetable> {

        /**
         * Create a new [Timetable] from a [Parcel].
         *
         * @param source the source parcel.
         * @return a new instance of the [Timetable] class.
         */
        override fun createFromParcel(source: Parcel): Timetable {
            // Fields are read back in exactly the order writeToParcel wrote them; changing the
            // order on either side shifts every later value and corrupts the result.
            val requestDate = source.readSerializable() as Date?
            val firstDayOfWeekDate = source.readSerializable() as Date?
            val earliestRequestDate = source.readSerializable() as Date?
            val latestRequestDate = source.readSerializable() as Date?
            val numWeeks = source.readInt()

            var weeks: ArrayList<TimetableWeek>? = null
            // A zero flag means weeks was null when written; any other value is followed by the
            // list size and then each week's own parcel data.
            if (source.readInt() != 0) {
                val weekArrLen = source.readInt()

                weeks = ArrayList(weekArrLen)
                for (i in 0 until weekArrLen) {
                    weeks!!.add(TimetableWeek.CREATOR.createFromParcel(source))
                }
            }

            // userId is written last, after the weeks, so it can only be read once every week has
            // been consumed from the parcel.
            val userId = source.readLong()
            return Timetable(
                requestDate,
                firstDayOfWeekDate,
                earliestRequestDate,
                latestRequestDate,
                numWeeks,
                weeks,
                userId
            )
        }

        /**
         * Create a new array of the [Timetable] class.
         *
         * @param size the size of the array.
         * @return the array.
         */
        override fun newArray(size: Int): Array<Timetable?> {
            return arrayOfNulls(size)
        }
    }
}
