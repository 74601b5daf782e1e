/*
 * Cached event record that is Parcelable, carrying ids, a creation time and a student name.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class CallAlertEvent(
  var notificationId: Long = 0,
  var entityId: Long = 0,
  var createdAt: Long = 0,
  var studentName: String = "",
  override var cachedAt: Long = 0
) : AppEntity {

  override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
    writeLong(notificationId)
    writeLong(entityId)
    writeLong(createdAt)
    writeString(studentName)
    writeLong(cachedAt)
  }

  override fun describeContents(): Int {
    return 0
  }

  class Creator : Parcelable.Creator<CallAlertEvent> {
    /**
     * Arguments are read positionally in writeToParcel's order: three longs, the name, then
     * cachedAt. studentName is a non-null String, so it is never written as null and the !! holds
     * for parcels made by this class.
     */
    override fun createFromParcel(parcel: Parcel) = CallAlertEvent(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong())
    override fun newArray(size: Int): Array<CallAlertEvent?> = arrayOfNulls(size)
  }

  companion object CREATOR : Parcelable.Creator<CallAlertEvent> by Creator()
}
