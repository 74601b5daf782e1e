/*
 * Packages badge-assignment arguments and an optional parent intent as a Parcelable navigation
 * intent for the Kudos badge-assignment screen. writeToParcel writes the arguments and then the
 * parent, and CREATOR rebuilds them in the same order using BadgeAssignmentArguments.CREATOR. The
 * intent maps to a KudosAssignBadgeDestination in ADD mode.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.BadgeAssignmentArguments
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.KudosAssignBadgeDestination
import app.navigation2.SizedFeedItem
import app.navigation2.UnlockFeedItem

@Keep
class KudosAssignBadgeFragmentIntent(
  override val navigationArguments: BadgeAssignmentArguments,
  override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    navigationArguments.writeToParcel(dest, flags)
    dest.writeParcelable(parentLevelFragmentIntent, flags)
  }

  override val destinationArguments: SizedFeedItem get() =
    KudosAssignBadgeDestination(this, FeedUpdateMode.ADD)

  /**
   * Returns a new UnlockFeedItem on every read instead of a cached one.
   */
  override val toolbarArguments: FeedHeader? get() = UnlockFeedItem()

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<KudosAssignBadgeFragmentIntent> {
      // Reads the arguments before the parent, mirroring the order in writeToParcel.
      override fun createFromParcel(source: Parcel): KudosAssignBadgeFragmentIntent =
        KudosAssignBadgeFragmentIntent(
          navigationArguments = BadgeAssignmentArguments.CREATOR.createFromParcel(source),
          parentLevelFragmentIntent = source.readParcelable(KudosAssignBadgeFragmentIntent::class.java.classLoader)
        )

      override fun newArray(size: Int): Array<out KudosAssignBadgeFragmentIntent?> = arrayOfNulls(
        size
      )
    }
  }
}
