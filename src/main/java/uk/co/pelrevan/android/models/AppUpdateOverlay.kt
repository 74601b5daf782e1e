/*
 * Holds the image, title, description and close flag of an overlay and carries them across a
 * Parcel. The private parcel constructor reads fields in exactly the order writeToParcel writes
 * them, and CREATOR is the entry point the platform uses to rebuild it.
 */
package uk.co.pelrevan.android.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class AppUpdateOverlay() : Parcelable {
  /** A static file to display on the overlay */
  var imageUri: Uri? = null
  var title: String = ""
  var description: String = ""
  var allowClose: Boolean = false

  private constructor(parcel: Parcel) : this() {
    imageUri = parcel.readParcelable(Uri::class.java.classLoader)
    // A null string from the parcel becomes "", keeping title non-null.
    title = parcel.readString() ?: ""
    description = parcel.readString() ?: ""
    // Booleans travel as ints, so 1 means true and any other value means false.
    allowClose = parcel.readInt() == 1
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The order here, image, title, description and flag, must stay matched with the parcel
    // constructor.
    dest.writeParcelable(imageUri, 0)
    dest.writeString(title)
    dest.writeString(description)
    dest.writeInt((if (allowClose) 1 else 0))
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AppUpdateOverlay> = object : Parcelable.Creator<AppUpdateOverlay> {
      override fun createFromParcel(source: Parcel): AppUpdateOverlay {
        return AppUpdateOverlay(source)
      }

      override fun newArray(size: Int): Array<AppUpdateOverlay?> {
        return arrayOfNulls(size)
      }
    }
  }
}
