/*
 * Wraps deep-link arguments and an optional parent intent so the settings screen can be described
 * as a navigation destination and carried through a Parcel. writeToParcel stores the arguments'
 * own fields first and then the parent as a full parcelable. ParcelCreator reads them back in that
 * same order, so the two must change together.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.DeepLinkArgs
import app.navigation2.FeedUpdateMode
import app.navigation2.SettingsDestination
import app.navigation2.SizedFeedItem

@Keep
class SettingsFragmentIntent(
    override val navigationArguments: DeepLinkArgs,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase() {

    /**
     * A new SettingsDestination is built on each read, pointing back at this intent and always in
     * ADD mode.
     */
    override val destinationArguments: SizedFeedItem get() =
        SettingsDestination(this, FeedUpdateMode.ADD)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // Written after the arguments. A null parent is written as a null marker and comes back
        // from readParcelable as null.
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingsFragmentIntent> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SettingsFragmentIntent> {
        /**
         * Reads the arguments through parcelableCreator<DeepLinkArgs>() directly, so they are written without a
         * class name; the parent needs this class's loader to resolve its concrete type.
         */
        override fun createFromParcel(parcel: Parcel) = SettingsFragmentIntent(
            parcelableCreator<DeepLinkArgs>().createFromParcel(parcel),
            parcel.readParcelable(SettingsFragmentIntent::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<SettingsFragmentIntent?> =
            arrayOfNulls(size)
    }
}
