package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.format.DateFormats
import app.json.JsonSerializable
import app.json.adapters.TimetableWeekAdapter
import java.util.Date
import java.util.TimeZone
import com.google.gson.GsonBuilder
@Keep
class TimetableWeek(
    var order: Int = 0,
    var startDate: Date? = null,
    var nextWeekStartDate: Date? = null,
    var prevWeekStartDate: Date? = null,
    var days: ArrayList<TimetableDay>? = null,
    var events: ArrayList<TimetableEvent>? = null
) : JsonSerializable, Parcelable {

    /**
     * A null start date on either week is treated as 0 ms, so two weeks with no start date compare
     * equal; the zone is fixed to GMT, so the device zone does not change the result.
     */
    fun isSame(week: TimetableWeek): Boolean {
        val gmt = TimeZone.getTimeZone("GMT")

        // Both start dates are split into components in GMT; only the first component is compared
        val thisComponents = longArrayOf(0L, 0L)
        DateFormats.computeComponents(1, startDate?.time ?: 0L, thisComponents, gmt)

        val thatComponents = longArrayOf(0L, 0L)
        DateFormats.computeComponents(
            1,
            week.startDate?.time ?: 0L,
            thatComponents,
            gmt
        )

        return thisComponents[0] == thatComponents[0]
    }

    /**
     * Missing dates are written as 0 rather than left out, while a null days or events list is
     * stored as an explicit null entry, so the document always has all six keys.
     */
    fun toDocument(): Map<String, Any?> {
        val document: MutableMap<String, Any?> = HashMap()

        document["order"] = order
        document["startDate"] = startDate?.time ?: 0L
        document["nextWeekStartDate"] = nextWeekStartDate?.time ?: 0L
        document["prevWeekStartDate"] = prevWeekStartDate?.time ?: 0L

        days?.let { list ->
            document["days"] = list.map {
                it.toDocument()
            }
        } ?: run {
            document["days"] = null
        }

        events?.let { list ->
            document["events"] = list.map {
                it.toDocument()
            }
        } ?: run {
            document["events"] = null
        }

        return document
    }

    /**
     * A new Gson instance is built on every call, and the output shape comes from
     * TimetableWeekAdapter.
     */
    override fun toJson(): String {
        val jsonBuilder = GsonBuilder().apply {
            registerTypeAdapter(TimetableWeek::class.java, TimetableWeekAdapter())
        }.create()

        return jsonBuilder.toJson(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout: order, then the three dates as serializable values (null allowed), then for each
     * list a flag (1 present, 0 null) followed, when present, by its size and each element;
     * ParcelCreator reads exactly this sequence. For example, a week with null days and two events
     * writes flag 0, then 1, 2 and the two events.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(order)
        out.writeSerializable(startDate)
        out.writeSerializable(nextWeekStartDate)
        out.writeSerializable(prevWeekStartDate)

        days?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { day ->
                day.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)

        events?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { event ->
                event.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimetableWeek> = ParcelCreator()

        /**
         * Builds a week with every date at the epoch and empty lists, which is the same result
         * fromDocument gives for an empty map.
         */
        fun createDefault() = TimetableWeek().also { week ->
            week.startDate = Date(0L)
            week.nextWeekStartDate = Date(0L)
            week.prevWeekStartDate = Date(0L)
            week.days = arrayListOf()
            week.events = arrayListOf()
        }

        @Suppress("UNCHECKED_CAST")
        fun fromDocument(document: Map<String, Any?>, timeZone: TimeZone) = TimetableWeek().also { week ->
            week.order = if (document["order"] is Int) {
                document["order"] as Int
            } else 0

            week.startDate = if (document["startDate"] is Long) {
                Date(document["startDate"] as Long)
            } else {
                Date(0L)
            }

            week.nextWeekStartDate = if (document["nextWeekStartDate"] is Long) {
                Date(document["nextWeekStartDate"] as Long)
            } else {
                Date(0L)
            }

            week.prevWeekStartDate = if (document["prevWeekStartDate"] is Long) {
                Date(document["prevWeekStartDate"] as Long)
            } else {
                Date(0L)
            }

            week.days = if (document["days"] is List<*>) {
                ArrayList<TimetableDay>().also { timetableDays ->
                    (document["days"] as List<*>).forEach {
                        if (it is Map<*,*>) {
                            timetableDays.add(TimetableDay.fromDocument(it as Map<String, Any?>, timeZone))
                        }
                    }
                }
            } else {
                arrayListOf()
            }

            week.events = if (document["events"] is List<*>) {
                ArrayList<TimetableEvent>().also { timetableEvents ->
                    (document["events"] as List<*>).forEach {
                        if (it is Map<*,*>) {
                            timetableEvents.add(TimetableEvent.fromDocument(it as Map<String, Any?>, timeZone))
                        }
                    }
                }
            } else {
                arrayListOf()
            }
        }
    }

    class ParcelCreator : Parcelable.Creator<TimetableWeek> {
        /**
         * Constructor arguments are evaluated left to right, which keeps these reads in the same
         * order as writeToParcel; a flag of 0 gives a null list, not the empty list fromDocument
         * would give.
         */
        override fun createFromParcel(parcel: Parcel) = TimetableWeek(
            parcel.readInt(),
            parcel.readSerializable() as Date?,
            parcel.readSerializable() as Date?,
            parcel.readSerializable() as Date?,
            if (parcel.readInt() != 0)
                ArrayList<TimetableDay>().also { list ->
                    val size = parcel.readInt()
                    repeat(size) {
                        list.add(
                            TimetableDay.CREATOR.createFromParcel(parcel)
                        )
                    }
                }
            else null,
            if (parcel.readInt() != 0)
                ArrayList<TimetableEvent>().also { list ->
                    val size = parcel.readInt()
                    repeat(size) {
                        list.add(
                            TimetableEvent.CREATOR.createFromParcel(parcel)
                        )
                    }
                }
            else null
        )

        override fun newArray(size: Int) = arrayOfNulls<TimetableWeek?>(size)
    }
}
