/*
 * Tracks a file that has a remote and a local URI through loading: whether loading started,
 * whether it is still running, and which error occurred. All state crosses a Parcel as two URIs,
 * two bytes and an int. The read order in the private constructor mirrors writeToParcel.
 */
package uk.co.pelrevan.android.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class FileAsyncProperty : Parcelable {
  var remoteUri: Uri? = null
  var localUri: Uri? = null
  var isLoading: Boolean = false
  var isLoadStarted: Boolean = false
  /**
   * Null means no error; set only to an ErrorType value.
   */
  var errorType: ErrorType? = null

  constructor()
  private constructor(parcel: Parcel) {
    remoteUri = parcel.readParcelable(Uri::class.java.classLoader)
    localUri = parcel.readParcelable(Uri::class.java.classLoader)
    isLoading = parcel.readByte().toInt() != 0
    isLoadStarted = parcel.readByte().toInt() != 0
    val tmpErrorType = parcel.readInt()
    // -1 marks no error; any other value is an ordinal index, so DEFAULT is written as 0 and read
    // back as ErrorType.values()[0].
    errorType = if (tmpErrorType == -1) null else ErrorType.values()[tmpErrorType]
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The caller's flags are passed through to both URIs.
    dest.writeParcelable(remoteUri, flags)
    dest.writeParcelable(localUri, flags)
    dest.writeByte((if (isLoading) 1 else 0).toByte())
    dest.writeByte((if (isLoadStarted) 1 else 0).toByte())
    // Written as an ordinal, so reordering or inserting enum constants changes how stored parcels
    // decode.
    dest.writeInt((if (errorType == null) -1 else errorType!!.ordinal))
  }

  override fun describeContents(): Int {
    return 0
  }

  enum class ErrorType {
    DEFAULT
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<FileAsyncProperty?> = object : Parcelable.Creator<FileAsyncProperty?> {
      override fun createFromParcel(source: Parcel): FileAsyncProperty {
        return FileAsyncProperty(source)
      }

      override fun newArray(size: Int): Array<FileAsyncProperty?> {
        return arrayOfNulls(size)
      }
    }
  }
}
