/*
 * Holds two numeric school settings and offers two ways to move them: as a Parcelable between
 * Android components, and as a JSON string via Gson. The private Parcel constructor reads the two
 * longs in the order writeToParcel writes them, and CREATOR routes to that constructor.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import adapters.SchoolSettingsJsonAdapter

import com.google.gson.GsonBuilder

@Keep
class SchoolSettings() : Parcelable {
    var id: Long = 0
    var defaultSubmissionMethodId: Long = 0

    private constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        defaultSubmissionMethodId = parcel.readLong()
    }

    /**
     * Each call builds a new Gson with SchoolSettingsJsonAdapter registered, so the JSON shape is
     * whatever that adapter produces rather than Gson's default field mapping.
     */
    fun toJson(): String {
        with(GsonBuilder()) {
            registerTypeAdapter(SchoolSettings::class.java, SchoolSettingsJsonAdapter())
            // Inside with(), plain this is the GsonBuilder, so the qualified this@SchoolSettings
            // is needed to serialize the settings object.
            return create().toJson(this@SchoolSettings)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(defaultSubmissionMethodId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SchoolSettings> = object: Parcelable.Creator<SchoolSettings> {
            override fun newArray(size: Int): Array<SchoolSettings?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): SchoolSettings {
                return SchoolSettings(source)
            }
        }

        fun create(): SchoolSettings {
            return SchoolSettings()
        }
    }
}
