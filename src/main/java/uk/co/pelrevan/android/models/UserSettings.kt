/*
 * Holds a user's coach off days, coach work minutes and primary colour as a cached entity. Off
 * days are stored as a JSON array string and exposed as a List<Int> through coachOffDays. The
 * class is filled from a Profile, turned into JSON through a custom Gson adapter and written to a
 * Parcel field by field in a fixed order that the creator mirrors.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.json.adapters.UserSettingsAdapter

import com.google.gson.GsonBuilder

import org.json.JSONArray

@Keep
class UserSettings(
        var id: Long = 0,
        var coachOffDaysRawData: String = "",
        var coachWorkMinutes: Int = 0,
        var primaryColor: String = "",
        override var cachedAt: Long = 0
) : BaseAppEntity() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserSettings> = UserSettingsCreator()
    }

    /**
     * Each read parses coachOffDaysRawData afresh and each write replaces that string; for
     * example, setting listOf(1, 7) stores "[1,7]".
     */
    var coachOffDays: List<Int>
        get() = readListOfIntsFromRawData(coachOffDaysRawData)
        set(ids) {
            coachOffDaysRawData = JSONArray(ids).toString()
        }

    fun consume(model: Profile) {
        // Goes through the coachOffDays setter, so the list is encoded into coachOffDaysRawData.
        this.coachOffDays = model.userSettingsCoachOffDays
        this.coachWorkMinutes = model.userSettingsCoachWorkMinutes
        this.primaryColor = model.userSettingsPrimaryColor
    }

    fun toJson(): String {
        return GsonBuilder()
                .registerTypeAdapter(UserSettings::class.java, UserSettingsAdapter())
                .create()
                .toJson(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(coachOffDaysRawData)
        out.writeInt(coachWorkMinutes)
        out.writeString(primaryColor)
        out.writeLong(cachedAt)
    }

    class UserSettingsCreator : Parcelable.Creator<UserSettings> {
        override fun createFromParcel(parcel: Parcel): UserSettings {
            // Both strings are force-unwrapped, which holds because the writer takes them from
            // non-null String properties.
            return UserSettings(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<UserSettings?> {
            return arrayOfNulls(size)
        }
    }
}
