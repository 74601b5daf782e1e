/*
 * Holds one parcelable notification preference: a key plus enabled, failed and completed flags.
 * Instances move between Android components through writeToParcel and the Parcel constructor,
 * which must handle the same four values in the same order. Identity rests on the key alone, so
 * consume lets a held instance take another's flags while keeping its own key.
 */
package com.priritec.settings.ui.fragments.models.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.Arrays

@Keep
class NotificationSettingsItem() : Parcelable {

    /**
     * Sole field used by equals and hashCode, so two items with the same key count as one in sets
     * and maps whatever their flags.
     */
    var preferenceKey: String = ""
    var isEnabled = false
    var isFailed = false
    var isCompleted = false

    /**
     * Reads in the order writeToParcel writes: key, then enabled, failed, completed, each flag as
     * an int where only 1 means true.
     */
    constructor(parcel: Parcel) : this() {
        preferenceKey = ""
        preferenceKey = parcel.readString() ?: ""
        isEnabled = parcel.readInt() == 1
        isFailed = parcel.readInt() == 1
        isCompleted = parcel.readInt() == 1
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NotificationSettingsItem> {
            override fun createFromParcel(parcel: Parcel): NotificationSettingsItem {
                return NotificationSettingsItem(parcel)
            }

            override fun newArray(size: Int): Array<NotificationSettingsItem?> {
                return arrayOfNulls(size)
            }
        }

        fun create(): NotificationSettingsItem {
            return NotificationSettingsItem()
        }
    }

    /**
     * Copies the three flags but leaves preferenceKey untouched, so the receiver stays equal to
     * whatever it was equal to before.
     */
    fun consume(model: NotificationSettingsItem) {
        this.isEnabled = model.isEnabled
        this.isFailed = model.isFailed
        this.isCompleted = model.isCompleted
    }

    override fun equals(other: Any?): Boolean {
        return other is NotificationSettingsItem && other.preferenceKey == preferenceKey
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf(preferenceKey))
    }

    /**
     * Booleans go out as 1 or 0, which the Parcel constructor turns back into true or false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(preferenceKey)
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeInt(if (isFailed) 1 else 0)
        parcel.writeInt(if (isCompleted) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
