/*
 * Packages Kudos award arguments and an optional parent intent as a Parcelable navigation intent
 * for assigning points. writeToParcel writes the arguments, then the parent. CREATOR reads them
 * back in that order through KudosAwardArgs.CREATOR. The intent resolves to a
 * KudosAssignPointsDestination in ADD mode, with an ExpandFeedItem as its toolbar.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.ExpandFeedItem
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.KudosAssignPointsDestination
import app.navigation2.KudosAwardArgs
import app.navigation2.SizedFeedItem

@Keep
class KudosAssignPointsFragmentIntent(
  override val navigationArguments: KudosAwardArgs,
  override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    navigationArguments.writeToParcel(dest, flags)
    dest.writeParcelable(parentLevelFragmentIntent, flags)
  }

  override val destinationArguments: SizedFeedItem get() =
    KudosAssignPointsDestination(this, FeedUpdateMode.ADD)

  /**
   * A new ExpandFeedItem is created on each read; no header instance is kept between calls.
   */
  override val toolbarArguments: FeedHeader? get() = ExpandFeedItem()

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<KudosAssignPointsFragmentIntent> {
      // The arguments must be read first, because writeToParcel puts them ahead of the nullable
      // parent.
      override fun createFromParcel(source: Parcel): KudosAssignPointsFragmentIntent =
        KudosAssignPointsFragmentIntent(
          navigationArguments = KudosAwardArgs.CREATOR.createFromParcel(source),
          parentLevelFragmentIntent = source.readParcelable(KudosAssignPointsFragmentIntent::class.java.classLoader)
        )

      override fun newArray(size: Int): Array<out KudosAssignPointsFragmentIntent?> =
        arrayOfNulls(size)
    }
  }
}
