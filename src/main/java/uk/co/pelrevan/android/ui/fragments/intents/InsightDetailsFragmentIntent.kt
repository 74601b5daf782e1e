/*
 * Carries the arguments for an insight-details screen as a Parcelable navigation intent,
 * optionally linked to the intent that opened it. The arguments are written by their own
 * Parcelable writer and read back with the Parcelize-generated creator, followed by the parent
 * intent. destinationArguments yields an InsightDetailsDestination in ADD mode, and the toolbar
 * gets a ViewersTitleDestination built from the arguments' strategy.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.InsightDetailsDestination
import app.navigation2.InsightSubmissionsArgs
import app.navigation2.SizedFeedItem
import app.navigation2.ViewersTitleDestination

@Keep
class InsightDetailsFragmentIntent(
  override val navigationArguments: InsightSubmissionsArgs,
  override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

  companion object {

    const val STUDENT_VIEWERS = "student_viewers"

    const val PARENT_VIEWERS = "parent_viewers"

    @JvmField
    val CREATOR = object : Parcelable.Creator<InsightDetailsFragmentIntent> {
      override fun createFromParcel(source: Parcel): InsightDetailsFragmentIntent =
        InsightDetailsFragmentIntent(
          navigationArguments = parcelableCreator<InsightSubmissionsArgs>().createFromParcel(source),
          parentLevelFragmentIntent = source.readParcelable(InsightDetailsFragmentIntent::class.java.classLoader)
        )

      override fun newArray(size: Int): Array<out InsightDetailsFragmentIntent?> = arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int = 0

  /**
   * Writes the arguments and then the parent, the exact order createFromParcel reads them.
   * Changing the order on only one side would misread the stream.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    navigationArguments.writeToParcel(dest, flags)
    dest.writeParcelable(parentLevelFragmentIntent, flags)
  }

  override val destinationArguments: SizedFeedItem get() =
    InsightDetailsDestination(this, FeedUpdateMode.ADD)

  /**
   * Builds a new header on each access, so the title always follows navigationArguments.strategy.
   */
  override val toolbarArguments: FeedHeader? get() {
    return ViewersTitleDestination(viewerType = navigationArguments.strategy)
  }
}
