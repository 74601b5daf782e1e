/*
 * Packages student arguments and an optional parent intent as a Parcelable navigation intent for
 * the Kudos badges screen. writeToParcel writes the arguments, then the parent. CREATOR reverses
 * that using StudentsArguments.CREATOR followed by readParcelable. The intent maps to a
 * KudosBadgesNavItem in ADD mode, with a ResourceTextWithIconDestination as its toolbar header.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.KudosBadgesNavItem
import app.navigation2.ResourceTextWithIconDestination
import app.navigation2.SizedFeedItem
import app.navigation2.StudentsArguments

@Keep
class KudosBadgesFragmentIntent(
  override val navigationArguments: StudentsArguments,
  override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    navigationArguments.writeToParcel(dest, flags)
    dest.writeParcelable(parentLevelFragmentIntent, flags)
  }

  /**
   * Unlike the sibling intents, this one resolves to a KudosBadgesNavItem, still passing itself
   * and ADD mode.
   */
  override val destinationArguments: SizedFeedItem get() =
    KudosBadgesNavItem(this, FeedUpdateMode.ADD)

  /**
   * Built with no arguments, so the header does not depend on this intent's data.
   */
  override val toolbarArguments: FeedHeader? get() = ResourceTextWithIconDestination()

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<KudosBadgesFragmentIntent> {
      // The arguments come first, matching writeToParcel; the parent is read with this class's
      // loader.
      override fun createFromParcel(source: Parcel): KudosBadgesFragmentIntent =
        KudosBadgesFragmentIntent(
          navigationArguments = StudentsArguments.CREATOR.createFromParcel(source),
          parentLevelFragmentIntent = source.readParcelable(KudosBadgesFragmentIntent::class.java.classLoader)
        )

      override fun newArray(size: Int): Array<out KudosBadgesFragmentIntent?> = arrayOfNulls(size)
    }
  }
}
