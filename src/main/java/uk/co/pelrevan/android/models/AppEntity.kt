/*
 * Parcelable model contract with a cache timestamp, where display name, image visibility, image
 * URL and transferability default to null or false, so implementers override only the answers they
 * provide.
 */
package uk.co.pelrevan.android.models

import android.content.Context
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
interface AppEntity : Parcelable {

  companion object {
    const val QUEUED_JOB = "queuedJob"
  }

  fun getDisplayName(context: Context): String? {
    return null
  }

  fun isImageDisplayed(context: Context): Boolean {
    return false
  }

  fun getDisplayImageUrl(context: Context): String? {
    return null
  }

  fun isTransferable(model: AppEntity): Boolean {
    return false
  }

  /**
   * Date timestamp of when the object was last cached.
   */
  val cachedAt: Long
}
