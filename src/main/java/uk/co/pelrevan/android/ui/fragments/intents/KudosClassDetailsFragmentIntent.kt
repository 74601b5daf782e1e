/*
 * Parcelable navigation intent for a Kudos class-details screen. It carries behaviour-points
 * arguments, an optional toolbar title and an optional parent intent. The three values are written
 * as arguments, title and then parent, and CREATOR reads them back in that order. The title feeds
 * a PlainTextLabel for the toolbar, and the intent maps to a KudosClassDetailsDestination in ADD
 * mode.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.BehaviourPointsArgs
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.KudosClassDetailsDestination
import app.navigation2.PlainTextLabel
import app.navigation2.SizedFeedItem

@Keep
class KudosClassDetailsFragmentIntent(
  override val navigationArguments: BehaviourPointsArgs,
  var toolbarTitle: String?,
  override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

  override fun describeContents(): Int = 0

  /**
   * The title sits between the arguments and the parent. writeString accepts null and readString
   * returns null for it, so a missing title survives the round trip.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    navigationArguments.writeToParcel(dest, flags)
    dest.writeString(toolbarTitle)
    dest.writeParcelable(parentLevelFragmentIntent, flags)
  }

  override val destinationArguments: SizedFeedItem get() =
    KudosClassDetailsDestination(this, FeedUpdateMode.ADD)

  /**
   * Reads toolbarTitle at access time, so a value assigned to the var after construction is picked
   * up by later reads.
   */
  override val toolbarArguments: FeedHeader? get() = PlainTextLabel(toolbarTitle)

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<KudosClassDetailsFragmentIntent> {
      // This must read in the same three-step order as writeToParcel; reading the title out of
      // place would shift every later field.
      override fun createFromParcel(source: Parcel): KudosClassDetailsFragmentIntent =
        KudosClassDetailsFragmentIntent(
          navigationArguments = BehaviourPointsArgs.CREATOR.createFromParcel(source),
          toolbarTitle = source.readString(),
          parentLevelFragmentIntent = source.readParcelable(KudosClassDetailsFragmentIntent::class.java.classLoader)
        )

      override fun newArray(size: Int): Array<out KudosClassDetailsFragmentIntent?> = arrayOfNulls(size)
    }
  }
}
