/*
 * Wraps image-preview navigation arguments and an optional parent intent into a Parcelable, so the
 * screen request can travel through Android Parcels and be rebuilt later. writeToParcel writes the
 * arguments first and the parent second, and CREATOR reads them back in that same order.
 * destinationArguments turns the intent into an ImagePreviewNavDestination in ADD mode.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.FeedUpdateMode
import app.navigation2.ImageArgs
import app.navigation2.ImagePreviewNavDestination
import app.navigation2.SizedFeedItem

@Keep
class ImagePreviewAlertDialogFragmentIntent(
  override val navigationArguments: ImageArgs,
  override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

  override fun describeContents(): Int = 0

  /**
   * The field order here must match createFromParcel. The parent goes through writeParcelable, so
   * a null parent is written as a null marker and comes back as null.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    navigationArguments.writeToParcel(dest, flags)
    dest.writeParcelable(parentLevelFragmentIntent, flags)
  }

  override val destinationArguments: SizedFeedItem get() =
    ImagePreviewNavDestination(this, FeedUpdateMode.ADD)

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<ImagePreviewAlertDialogFragmentIntent> {
      override fun createFromParcel(source: Parcel): ImagePreviewAlertDialogFragmentIntent =
        ImagePreviewAlertDialogFragmentIntent(
          navigationArguments = parcelableCreator<ImageArgs>().createFromParcel(source),
          parentLevelFragmentIntent = source.readParcelable(ImagePreviewAlertDialogFragmentIntent::class.java.classLoader)
        )

      override fun newArray(size: Int): Array<out ImagePreviewAlertDialogFragmentIntent?> =
        arrayOfNulls(size)
    }
  }
}
