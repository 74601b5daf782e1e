/*
 * Parcelable request to open the store screen: it carries store navigation arguments and an
 * optional parent intent, and builds destination and toolbar arguments from them on demand. Its
 * parcel layout is the navigation arguments followed by the parent, and the creator must read them
 * back in exactly that order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import arguments.DestinationArguments
import arguments.StoreDestinationArguments
import arguments.StoreNavigationArguments
import arguments.StoreToolbarArguments
import arguments.ToolbarArguments
import arguments.TransactionType

@Keep
class StoreFragmentIntent(
    override val navigationArguments: StoreNavigationArguments,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null,
) : BaseFragmentIntent(),
    Parcelable {

    override val destinationArguments: DestinationArguments get() = StoreDestinationArguments(this, TransactionType.ADD)
    /**
     * A new StoreToolbarArguments on each read; it takes no input from this intent.
     */
    override val toolbarArguments: ToolbarArguments get() = StoreToolbarArguments()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreFragmentIntent> = StoreFragmentIntentCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        navigationArguments.writeToParcel(parcel, flags)
        parcel.writeParcelable(parentLevelFragmentIntent, flags)
    }

    class StoreFragmentIntentCreator : Parcelable.Creator<StoreFragmentIntent> {

        override fun createFromParcel(parcel: Parcel): StoreFragmentIntent {
            // Mirrors writeToParcel: the navigation arguments are read first, which leaves the
            // parcel at the parent entry, and that entry may come back as null.
            return StoreFragmentIntent(
                StoreNavigationArguments.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(StoreFragmentIntent::class.java.classLoader),
            )
        }

        override fun newArray(size: Int): Array<StoreFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }
}
