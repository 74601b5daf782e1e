/*
 * Carries two millisecond timestamps across a Parcel as two longs: one for subscription and one
 * for permission denial.
 */
package com.priritec.home.data.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class NotificationsStatus(
    val subscribedAtMillis: Long,
    val permissionDeniedAtMillis: Long
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(subscribedAtMillis)
        out.writeLong(permissionDeniedAtMillis)
    }

    companion object CREATOR : Parcelable.Creator<NotificationsStatus> {
        override fun createFromParcel(parcel: Parcel): NotificationsStatus {
            // Kotlin evaluates arguments left to right, so the first long read fills
            // subscribedAtMillis, matching the order writeToParcel writes them.
            return NotificationsStatus(parcel.readLong(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<NotificationsStatus?> {
            return arrayOfNulls(size)
        }
    }
}
