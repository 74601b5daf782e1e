/*
 * Holds kudos limits for positive points, negative points and badges, each paired with a flag
 * saying whether that limit is set. It is passed around as a Parcelable or as JSON built through
 * KudosSettingsTypeAdapter. Each flag travels as an int right after its limit, so the Parcel
 * constructor and writeToParcel must keep the same interleaved order.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import uk.co.pelrevan.android.json.adapters.KudosSettingsTypeAdapter

@Keep
class KudosSettings : Parcelable {
    var id: Long = 0

    var positivePointsLimit: Int = 0

    var positivePointsLimitSet: Boolean = false

    var negativePointsLimit: Int = 0

    var negativePointsLimitSet: Boolean = false

    var badgesLimit: Int = 0

    var badgesLimitSet: Boolean = false

    /**
     * Builds a fresh Gson with the settings adapter on every call; the JSON shape is whatever that
     * adapter writes.
     */
    fun toJson(): String {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(KudosSettings::class.java, KudosSettingsTypeAdapter())
        val gson = gsonBuilder.create()
        return gson.toJson(this)
    }

    constructor()

    private constructor(parcel: Parcel) {
        id = parcel.readLong()
        positivePointsLimit = parcel.readInt()
        // Only 1 reads as true; any other int, such as 2, reads as false.
        positivePointsLimitSet = parcel.readInt() == 1
        negativePointsLimit = parcel.readInt()
        negativePointsLimitSet = parcel.readInt() == 1
        badgesLimit = parcel.readInt()
        badgesLimitSet = parcel.readInt() == 1
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes each flag as 1 or 0 straight after its limit, matching the reads in the Parcel
     * constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(positivePointsLimit)
        dest.writeInt(if (positivePointsLimitSet) 1 else 0)
        dest.writeInt(negativePointsLimit)
        dest.writeInt(if (negativePointsLimitSet) 1 else 0)
        dest.writeInt(badgesLimit)
        dest.writeInt(if (badgesLimitSet) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KudosSettings> = object : Parcelable.Creator<KudosSettings> {
            override fun createFromParcel(source: Parcel): KudosSettings {
                return KudosSettings(source)
            }

            override fun newArray(size: Int): Array<KudosSettings?> {
                return arrayOfNulls(size)
            }
        }

        fun create(): KudosSettings {
            return KudosSettings()
        }
    }
}
