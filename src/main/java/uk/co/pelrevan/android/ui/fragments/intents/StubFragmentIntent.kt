/*
 * A placeholder navigation intent whose arguments default to DataAccessArguments2(0) and whose
 * destination is always id 0 in ADD mode. It parcels like the other jetpack intents: the
 * arguments' fields first and the parent after. ParcelCreator reads them in that order, the parent
 * with this class's loader.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.DataAccessArguments2
import app.navigation2.FeedUpdateMode
import app.navigation2.IdNavDestination
import app.navigation2.SizedFeedItem

@Keep
class StubFragmentIntent(
    override val navigationArguments: DataAccessArguments2 = DataAccessArguments2(0),
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * Ignores navigationArguments, so every instance, even one restored from a Parcel with other
     * arguments, points at destination 0.
     */
    override val destinationArguments: SizedFeedItem get() =
        IdNavDestination(0, FeedUpdateMode.ADD)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StubFragmentIntent> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<StubFragmentIntent> {
        override fun createFromParcel(parcel: Parcel) = StubFragmentIntent(
            parcelableCreator<DataAccessArguments2>().createFromParcel(parcel),
            parcel.readParcelable(StubFragmentIntent::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<StubFragmentIntent?> =
            arrayOfNulls(size)
    }
}
