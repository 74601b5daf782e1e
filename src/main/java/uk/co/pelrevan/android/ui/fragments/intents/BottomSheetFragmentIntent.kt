/*
 * Describes how to show a bottom sheet from BottomSheetArgs and an optional parent intent, and can
 * be saved and restored as a Parcelable. The destination always uses FeedUpdateMode.ADD, so no
 * mode is stored in the parcel. Only the arguments and the parent are written, in that order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.BottomSheetArgs
import app.navigation2.BottomSheetNavTarget
import app.navigation2.FeedUpdateMode
import app.navigation2.SizedFeedItem

@Keep
class BottomSheetFragmentIntent(

    override val navigationArguments: BottomSheetArgs,

    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null

) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * A new destination is built on each read, always with the ADD mode.
     */
    override val destinationArguments: SizedFeedItem
        get() = BottomSheetNavTarget(this, FeedUpdateMode.ADD)

    // Boilerplate

    override fun describeContents(): Int = 0

    /**
     * The order must match createFromParcel: arguments first, then the parent.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        @JvmField val CREATOR: android.os.Parcelable.Creator<BottomSheetFragmentIntent> = ParcelCreator()
    }

    private class ParcelCreator : android.os.Parcelable.Creator<BottomSheetFragmentIntent> {
        /**
         * Reads the arguments with their own CREATOR, then the parent with this class's loader.
         */
        override fun createFromParcel(p: Parcel): BottomSheetFragmentIntent = BottomSheetFragmentIntent(
            BottomSheetArgs.CREATOR.createFromParcel(p),
            p.readParcelable(BottomSheetFragmentIntent::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<BottomSheetFragmentIntent?> = arrayOfNulls(size)
    }
}
