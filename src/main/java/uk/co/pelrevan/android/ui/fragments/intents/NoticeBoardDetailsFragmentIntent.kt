/*
 * Describes navigation to a notice board details screen. It holds the AnnouncementArgs and an
 * optional parent intent, and exposes a destination that always uses FeedUpdateMode.ADD.
 * writeToParcel writes the arguments and then the parent intent. ParcelCreator reads them in that
 * order and passes both to the primary constructor.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.AnnouncementArgs
import app.navigation2.FeedUpdateMode
import app.navigation2.NoticeBoardDetailsNavDestination
import app.navigation2.SizedFeedItem

@Keep
class NoticeBoardDetailsFragmentIntent(
    override val navigationArguments: AnnouncementArgs,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null,
) : JetpackFragmentIntentBase(), Parcelable {

    override val destinationArguments: SizedFeedItem
        get() {
            // A new destination object is built on every access, always in ADD mode, with this
            // intent attached.
            return NoticeBoardDetailsNavDestination(
                fragmentIntent = this, navType = FeedUpdateMode.ADD
            )
        }

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }


    class ParcelCreator : Parcelable.Creator<NoticeBoardDetailsFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): NoticeBoardDetailsFragmentIntent {
            // parcelableCreator supplies AnnouncementArgs' own CREATOR. The arguments are
            // therefore read with the format that navigationArguments.writeToParcel produced,
            // leaving the parcel positioned at the parent intent.
            val navigationArguments = parcelableCreator<AnnouncementArgs>().createFromParcel(parcel)
            val parentLevelFragmentIntent =
                parcel.readParcelable<JetpackFragmentIntent>(NoticeBoardDetailsFragmentIntent::class.java.classLoader)
            return NoticeBoardDetailsFragmentIntent(navigationArguments, parentLevelFragmentIntent)
        }

        override fun newArray(size: Int): Array<NoticeBoardDetailsFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android reads this static CREATOR field to rebuild the intent.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NoticeBoardDetailsFragmentIntent> = ParcelCreator()
    }
}
