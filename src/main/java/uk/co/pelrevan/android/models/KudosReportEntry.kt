/*
 * Carries one per-teacher report row of positive, negative and total point sums and a badge count
 * over a range. It can be sent as a Parcelable or turned into JSON. toJson serialises through
 * KudosReportEntryTypeAdapter, so the JSON field names and shape come from that adapter rather
 * than from the property names.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import app.student.json.KudosReportEntryTypeAdapter

@Keep
class KudosReportEntry : Parcelable {
    var id: Long = 0

    var teacherId: Long = 0

    var positivePointsSumInRange: Int = 0

    var negativePointsSumInRange: Int = 0

    var totalPointsSumInRange: Int = 0

    var badgesCountInRange: Int = 0

    /**
     * Builds a fresh Gson with the adapter registered on every call, so each call pays the setup
     * cost.
     */
    fun toJson(): String {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(KudosReportEntry::class.java, KudosReportEntryTypeAdapter())
        val gson = gsonBuilder.create()
        return gson.toJson(this)
    }

    constructor()

    /**
     * Reads the two longs and then the four ints in the order writeToParcel writes them; both
     * methods must change together.
     */
    private constructor(parcel: Parcel) {
        id = parcel.readLong()
        teacherId = parcel.readLong()
        positivePointsSumInRange = parcel.readInt()
        negativePointsSumInRange = parcel.readInt()
        totalPointsSumInRange = parcel.readInt()
        badgesCountInRange = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(teacherId)
        dest.writeInt(positivePointsSumInRange)
        dest.writeInt(negativePointsSumInRange)
        dest.writeInt(totalPointsSumInRange)
        dest.writeInt(badgesCountInRange)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KudosReportEntry> = object : Parcelable.Creator<KudosReportEntry> {
            override fun createFromParcel(source: Parcel): KudosReportEntry {
                return KudosReportEntry(source)
            }

            override fun newArray(size: Int): Array<KudosReportEntry?> {
                return arrayOfNulls(size)
            }
        }

        fun create(): KudosReportEntry {
            return KudosReportEntry()
        }
    }
}
