/*
 * Id and name pair that compares by id alone and can be parcelled.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.Arrays

@Keep
class Notifiable(var id: Long = 0, var name: String = "") : Parcelable {

  /**
   * Equality ignores name, so two Notifiables with id 5 are equal whatever their names; hashCode
   * hashes the same id.
   */
  override fun equals(other: Any?) = (other is Notifiable) && other.id == id

  override fun hashCode() = Arrays.hashCode(arrayOf(id))

  override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
    writeLong(id)
    writeString(name)
  }

  override fun describeContents(): Int {
    return 0
  }

  class Creator : Parcelable.Creator<Notifiable> {
    /**
     * name is a non-null String, so writeToParcel never writes null and the !! holds for parcels
     * it wrote.
     */
    override fun createFromParcel(parcel: Parcel) = Notifiable(
        parcel.readLong(),
        parcel.readString()!!)
    override fun newArray(size: Int): Array<Notifiable?> = arrayOfNulls(size)
  }

  companion object CREATOR : Parcelable.Creator<Notifiable> by Creator()
}
