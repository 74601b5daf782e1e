package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.json.JsonSerializable
import app.json.adapters.TimetableEventAdapter
import java.util.TimeZone
import com.google.gson.GsonBuilder
@Keep
class TimetableEvent(
        var name: String? = null,
        var eventType: String? = null,
        var startsAtDate: Long? = null,
        var endsAtDate: Long? = null,
        var timeZone: TimeZone,
) : JsonSerializable, Parcelable {

    fun toDocument(): Map<String, Any?> {
        val document: MutableMap<String, Any?> = java.util.HashMap()
        document["name"] = name
        document["event_type"] = eventType
        document["starts_at"] = startsAtDate ?: 0L
        document["ends_at"] = endsAtDate ?: 0L
        return document
    }

    companion object {

        fun createDefault(): TimetableEvent {
            return TimetableEvent(
                    timeZone = TimeZone.getDefault(),
                    name = "",
                    eventType = "",
                    startsAtDate = 0,
                    endsAtDate = 0,
            )
        }

        /**
         * The timestamp reads use as? Long, so a number stored as another type, such as an Int or
         * a Double, falls back to 0 instead of being converted.
         */
        fun fromDocument(document: Map<String, Any?>, timeZone: TimeZone): TimetableEvent {
            // Missing or mistyped document values fall back to defaults via Elvis operators
            return TimetableEvent(
                    timeZone = timeZone,
                    name = document["name"] as? String ?: "",
                    eventType = document["event_type"] as? String ?: "",
                    startsAtDate = document["starts_at"] as? Long ?: 0,
                    endsAtDate = document["ends_at"] as? Long ?: 0,
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TimetableEvent> = TimetableEventCreator()

    }

    /**
     * The labels are lowercase strings, but eventType is a plain String and nothing in this class
     * checks it against these values.
     */
    enum class TimetableEventType(val label: String) {
        TERM("term"),
        HALF_TERM("half_term"),
        HOLIDAY("holiday"),
        PUBLIC_HOLIDAY("public_holiday"),
        STAFF_TRAINING("staff_training"),
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(eventType)
        // A null timestamp is written as flag 0 alone, and a present one as flag 1 followed by the
        // long; createFromParcel reads the flag first to decide whether a long follows.
        if (startsAtDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong((startsAtDate)!!)
        }
        if (endsAtDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong((endsAtDate)!!)
        }
        // The time zone is written last using Java serialization, so createFromParcel must also
        // read it last.
        out.writeSerializable(timeZone)
    }

    override fun toJson(): String {
        val builder = GsonBuilder()
        // A new builder and adapter are created on each call, and the JSON layout is whatever
        // TimetableEventAdapter produces.
        builder.registerTypeAdapter(TimetableEvent::class.java, TimetableEventAdapter())
        return builder.create().toJson(this)
    }

    class TimetableEventCreator : Parcelable.Creator<TimetableEvent> {
        override fun createFromParcel(parcel: Parcel): TimetableEvent {
            return TimetableEvent(
                    name = parcel.readString(),
                    eventType = parcel.readString(),
                    startsAtDate = if (parcel.readInt() == 0) null else parcel.readLong(),
                    endsAtDate = if (parcel.readInt() == 0) null else parcel.readLong(),
                    timeZone = parcel.readSerializable() as TimeZone,
            )
        }

        override fun newArray(size: Int): Array<TimetableEvent?> {
            return arrayOfNulls(size)
        }
    }
}
