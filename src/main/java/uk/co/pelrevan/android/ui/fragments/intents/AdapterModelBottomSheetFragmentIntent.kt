/*
 * Represents a bottom sheet destination as a parcelable navigation request, holding bottom sheet
 * arguments and an optional parent intent. It turns itself into a feed item that adds the sheet.
 * The arguments are written first and the parent second, and Creator.createFromParcel reads them
 * back in that same order, so writeToParcel and the Creator must change together.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.AdapterModelBottomSheetNavItem
import app.navigation2.BottomSheetNavArgs
import app.navigation2.FeedUpdateMode
import app.navigation2.SizedFeedItem

@Keep
class AdapterModelBottomSheetFragmentIntent(
    override val navigationArguments: BottomSheetNavArgs,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * Built anew on every read, so the item always refers to this intent; the mode is fixed at
     * ADD, while some other intents take it as a parameter.
     */
    override val destinationArguments: SizedFeedItem get() =
        AdapterModelBottomSheetNavItem(
            fragmentIntent = this, navType = FeedUpdateMode.ADD
        )

    override fun describeContents(): Int = 0

    /**
     * The parent goes through writeParcelable, which stores its class name before its contents, so
     * a nested chain of parents can be rebuilt on read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        // Based on the name of the field, must be exactly CREATOR
        @JvmField
        val CREATOR: Parcelable.Creator<AdapterModelBottomSheetFragmentIntent> = Creator()
    }

    class Creator : Parcelable.Creator<AdapterModelBottomSheetFragmentIntent> {
        /**
         * Reads in the order writeToParcel wrote; a null parent comes back as null, and a parcel
         * holding another type fails at the cast.
         */
        override fun createFromParcel(parcel: Parcel) =
            AdapterModelBottomSheetFragmentIntent(
                navigationArguments = parcelableCreator<BottomSheetNavArgs>().createFromParcel(parcel),
                parentLevelFragmentIntent = parcel.readParcelable(AdapterModelBottomSheetFragmentIntent::class.java.classLoader) as JetpackFragmentIntent?
            )

        override fun newArray(size: Int) = arrayOfNulls<AdapterModelBottomSheetFragmentIntent>(size)
    }
}
