/*
 * Cached entity that names its target by id and type plus an event type. It is Parcelable, and its
 * identity rests on one field only.
 */
package uk.co.pelrevan.android.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.Arrays

@Keep
class Event : AppEntity {

  var eventableId: Long = 0L
  var eventableType: String? = null
  var eventType: String? = null
  /**
   * Fixed at 0 because it is not part of the parcel, so a restored Event also reports 0.
   */
  override val cachedAt: Long = 0L

  constructor()

  /**
   * Reads the id, then the two strings, matching writeToParcel's order.
   */
  constructor(p: Parcel) {
    eventableId = p.readLong()
    eventableType = p.readString()
    eventType = p.readString()
  }

  override fun getDisplayName(context: Context): String? {
    return ""
  }

  /**
   * Two events with the same eventableId are equal even if their types differ; hashCode uses the
   * same single field to stay consistent.
   */
  override fun equals(other: Any?): Boolean {
    return other is Event && other.eventableId == eventableId
  }

  override fun hashCode(): Int {
    return Arrays.hashCode(arrayOf(eventableId))
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(eventableId)
    dest.writeString(eventableType)
    dest.writeString(eventType)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Event?> = object : Parcelable.Creator<Event?> {
      override fun createFromParcel(source: Parcel): Event? {
        return Event(source)
      }

      override fun newArray(size: Int): Array<Event?> {
        return arrayOfNulls(size)
      }
    }
  }
}
