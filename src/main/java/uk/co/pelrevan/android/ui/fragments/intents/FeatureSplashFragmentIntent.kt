/*
 * Describes a feature splash screen: FeatureTileArgs plus an optional parent intent. The
 * destination getter passes this intent with FeedUpdateMode.ADD, and the toolbar getter returns an
 * empty HiddenFeedItem. Both build new objects on every read. The parcel holds the tile arguments
 * and then the parent, and FeatureSplashCreator reads them back in that order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.FeatureSplashDestination
import app.navigation2.FeatureTileArgs
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.HiddenFeedItem
import app.navigation2.SizedFeedItem

/**
 * Splash screen fragment launch intent
 */
@Keep
class FeatureSplashFragmentIntent(

        /* Navigation arguments for the associated destination */
        override val navigationArguments: FeatureTileArgs,

        /* Intent of the parent level */
        override var parentLevelFragmentIntent: JetpackFragmentIntent? = null

) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * Retrieves the main view elements associated with this intent
     */
    override val destinationArguments: SizedFeedItem get() {
        return FeatureSplashDestination(this, FeedUpdateMode.ADD)
    }

    /**
     * Retrieves the top toolbar view elements associated with this intent
     */
    override val toolbarArguments: FeedHeader get() {
        // The toolbar getter returns an empty HiddenFeedItem, unlike the other intents here, which
        // return a titled or labelled header.
        return HiddenFeedItem()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Arguments go first with no type tag; the creator relies on that position and reads them
        // with FeatureTileArgs.CREATOR.
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    @Suppress("unused")
    class FeatureSplashCreator : Parcelable.Creator<FeatureSplashFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): FeatureSplashFragmentIntent {
            // Consumes exactly the bytes FeatureTileArgs.writeToParcel wrote, which leaves the
            // parcel at the parent intent.
            val arguments = FeatureTileArgs.CREATOR.createFromParcel(parcel)
            val navFragment = parcel.readParcelable<JetpackFragmentIntent>(
                    FeatureSplashFragmentIntent::class.java.classLoader)
            return FeatureSplashFragmentIntent(arguments, navFragment)
        }

        override fun newArray(size: Int): Array<FeatureSplashFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Static CREATOR field required by Android to rebuild this intent from a parcel.
         */
        @JvmField val CREATOR: Parcelable.Creator<FeatureSplashFragmentIntent> = FeatureSplashCreator()
    }
}
