/*
 * Packages student-badges arguments and an optional parent intent as a Parcelable navigation
 * intent for a Kudos badge breakdown screen. Parcelling writes the arguments and then the parent,
 * and CREATOR restores them in the same sequence with StudentBadgesArgs.CREATOR. The intent maps
 * to a KudosBadgesBreakdownDestination in ADD mode and uses a DefaultTextOptionNavItem for its
 * toolbar.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.DefaultTextOptionNavItem
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.KudosBadgesBreakdownDestination
import app.navigation2.SizedFeedItem
import app.navigation2.StudentBadgesArgs

@Keep
class KudosBadgesBreakdownFragmentIntent(
  override val navigationArguments: StudentBadgesArgs,
  override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    navigationArguments.writeToParcel(dest, flags)
    dest.writeParcelable(parentLevelFragmentIntent, flags)
  }

  override val destinationArguments: SizedFeedItem get() =
    KudosBadgesBreakdownDestination(this, FeedUpdateMode.ADD)

  /**
   * The toolbar header carries no data from this intent; a new default item is returned on each
   * access.
   */
  override val toolbarArguments: FeedHeader? get() = DefaultTextOptionNavItem()

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<KudosBadgesBreakdownFragmentIntent> {
      // Reads in the order writeToParcel used: the arguments, then the parent, which is null if
      // none was written.
      override fun createFromParcel(source: Parcel): KudosBadgesBreakdownFragmentIntent =
        KudosBadgesBreakdownFragmentIntent(
          navigationArguments = StudentBadgesArgs.CREATOR.createFromParcel(source),
          parentLevelFragmentIntent = source.readParcelable(KudosBadgesBreakdownFragmentIntent::class.java.classLoader)
        )

      override fun newArray(size: Int): Array<out KudosBadgesBreakdownFragmentIntent?> =
        arrayOfNulls(size)
    }
  }
}
