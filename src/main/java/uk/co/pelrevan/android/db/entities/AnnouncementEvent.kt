/*
 * Holds one announcement or school event whose enum and list values are kept as raw strings and
 * decoded on demand. Properties such as frequency, sendToType, type, attachmentIds, occurrences
 * and notifiables read and write those raw fields, so the raw strings are the stored state. The
 * record travels between Android components by writing its constructor fields to a Parcel in
 * declaration order and rebuilding it through CREATOR in the same order.
 */
package uk.co.pelrevan.android.db.entities

import app.json.adapters.NotifiableJsonAdapter
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import uk.co.pelrevan.android.models.BaseAppEntity
import uk.co.pelrevan.android.models.Correspondable
import uk.co.pelrevan.android.models.Notifiable

@Keep
data class AnnouncementEvent(
    override var id: Long = 0,
    var eventOn: Long = 0L,
    var sendToTypeRawData: String? = null,
    var sendToId: String? = null,
    var typeRawData: String? = null,
    var categoryId: Long = 0,
    var category: String? = null,
    var categoryColor: String? = null,
    var message: String? = null,
    var title: String? = null,
    var isPublic: Boolean = false,
    var teacherId: Long = 0,
    var teacherName: String? = null,
    var isCurrentUserRead: Boolean = false,
    var publishedAt: Long = 0,
    var frequencyRawData: String? = "",
    var attachmentIdsRawData: String? = null,
    var occurencesRawData: String? = null,
    var notifiablesRawData: String? = null,
    override var cachedAt: Long = 0
) : BaseAppEntity(), Correspondable {

    /**
     * intervalMillis is the repeat period in milliseconds: 7 days × 24 h × 3600 s × 1000 ms gives
     * 604800000 for Weekly, twice that gives 1209600000 for Biweekly, and Once uses 0 and is not
     * recurring.
     */
    enum class Frequency(val rawValue: String, private val recurring: Boolean, val intervalMillis: Long) {
        Once("once", false, 0L),
        Weekly("weekly", true, 604800000L),
        Biweekly("biweekly", true, 1209600000L);

        fun isRecurring(): Boolean { return recurring }

        companion object {
            // Case-insensitive lookup, falling back to Once
            fun fromRawValue(rawValue: String?): Frequency {
                // A null value matches no constant, because equals with ignoreCase returns false
                // for null, and neither does the empty default of frequencyRawData, so both give
                // Once; "WEEKLY" gives Weekly.
                Frequency.values().forEach {
                    if(it.rawValue.equals(rawValue, true)) return it
                }
                return Once
            }
        }
    }

    enum class SendToType(val rawValue: String) {
        YEAR_GROUP("year"),
        CLASS_GROUP("class"),
        REGISTRATION_GROUP("registration"),
        WHOLE_SCHOOL("school"),
        STAFF("staff"),
        UNKNOWN("unknown");

        companion object {
            /**
             * An unmatched or null value maps to UNKNOWN, so this lookup never returns null.
             */
            fun fromRawValue(rawValue: String?): SendToType {
                SendToType.values().forEach {
                    if(it.rawValue.equals(rawValue, true)) return it
                }
                return UNKNOWN
            }
        }
    }

    enum class Type(val rawValue: String) {
        ANNOUNCEMENT("announcement"),
        SCHOOL_EVENT("schoolevent");

        companion object {
            /**
             * Unlike the other lookups, this one returns null for an unmatched or null value, so
             * callers of type must handle null.
             */
            fun fromRawValue(rawValue: String?): Type? {
                Type.values().forEach {
                    if(it.rawValue.equals(rawValue, true)) return it
                }
                return null
            }
        }
    }

    /**
     * The getter decodes attachmentIdsRawData on each read and the setter re-encodes the whole
     * list into it.
     */
    var attachmentIds: List<Long>
        get() = readListOfLongsFromRawData(attachmentIdsRawData)
        set(ids) {
            attachmentIdsRawData = buildRawDataFromListOfPrimitiveObjects(ids)
        }

    val frequency: Frequency get() {
        return Frequency.fromRawValue(frequencyRawData)
    }

    var notifiables: List<Notifiable>
        get() {
            // Gson is built with NotifiableJsonAdapter registered so elements of the Notifiable
            // interface type can be deserialized, and NotifiableListType supplies the generic list
            // type; a null notifiablesRawData yields an empty mutable list.
            val adapter = NotifiableJsonAdapter()
            notifiablesRawData?.let {
                return GsonBuilder().registerTypeAdapter(Notifiable::class.java, adapter).create().fromJson(
                    it,
                    NotifiableListType().type
                )
            }
            return mutableListOf()
        }
        set(value) {
            val adapter = NotifiableJsonAdapter()
            notifiablesRawData = GsonBuilder().registerTypeAdapter(Notifiable::class.java, adapter).create().toJson(value)
        }

    var occurrences: List<String>
        get() = readListOfStringsFromRawData(occurencesRawData)
        set(values) {
            occurencesRawData = buildRawDataFromListOfPrimitiveObjects(values)
        }

    /**
     * Reading gives UNKNOWN for any unrecognised raw value, and writing stores the constant's
     * rawValue, so a written value reads back unchanged.
     */
    var sendToType: SendToType
        get() = SendToType.fromRawValue(sendToTypeRawData)
        set(value) { sendToTypeRawData = value.rawValue }

    val type: Type? get() {
        return Type.fromRawValue(typeRawData)
    }

    /**
     * Booleans go out as 1 or 0 and list and enum data as their raw strings; createFromParcel
     * reads the values back by position, so adding, removing or reordering a field must change
     * both methods together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeLong(eventOn)
        out.writeString(sendToTypeRawData)
        out.writeString(sendToId)
        out.writeString(typeRawData)
        out.writeLong(categoryId)
        out.writeString(category)
        out.writeString(categoryColor)
        out.writeString(message)
        out.writeString(title)
        out.writeInt(if (isPublic) { 1 } else { 0 })
        out.writeLong(teacherId)
        out.writeString(teacherName)
        out.writeInt(if (isCurrentUserRead) { 1 } else { 0 })
        out.writeLong(publishedAt)
        out.writeString(frequencyRawData)
        out.writeString(attachmentIdsRawData)
        out.writeString(occurencesRawData)
        out.writeString(notifiablesRawData)
        out.writeLong(cachedAt)
    }

    /**
     * Zero because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int { return 0 }

    class ParcelCreator : Parcelable.Creator<AnnouncementEvent> {
        // Reads fields in the same order as writeToParcel
        override fun createFromParcel(parcel: Parcel): AnnouncementEvent = AnnouncementEvent(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readLong(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong()
        )
        override fun newArray(size: Int): Array<AnnouncementEvent?>  = arrayOfNulls(size)
    }

    companion object {
        const val TABLE: String = "announcement_messages"
        @JvmField
        val CREATOR: Parcelable.Creator<AnnouncementEvent> = ParcelCreator()
    }
}
