/*
 * Parcelable request to open the store details screen, holding store details navigation arguments
 * and an optional parent intent; destination arguments are built from this intent on each read.
 * Unlike the partners and store intents, it overrides no toolbar arguments. The nested creator
 * rebuilds it by reading the fields in the order writeToParcel wrote them.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import arguments.DestinationArguments
import arguments.StoreDetailsDestinationArguments
import arguments.StoreDetailsNavigationArguments
import arguments.TransactionType

@Keep
class StoreDetailsFragmentIntent(
    override val navigationArguments: StoreDetailsNavigationArguments,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null,
) : BaseFragmentIntent(),
    Parcelable {

    override val destinationArguments: DestinationArguments get() = StoreDetailsDestinationArguments(this, TransactionType.ADD)

    companion object {
        // @JvmField makes CREATOR a true static field named CREATOR, which Android's Parcelable
        // lookup needs when reading this class back.
        @JvmField
        val CREATOR: Parcelable.Creator<StoreDetailsFragmentIntent> = StoreDetailsFragmentIntentCreator()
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

    class StoreDetailsFragmentIntentCreator : Parcelable.Creator<StoreDetailsFragmentIntent> {

        override fun createFromParcel(parcel: Parcel): StoreDetailsFragmentIntent {
            return StoreDetailsFragmentIntent(
                StoreDetailsNavigationArguments.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(StoreDetailsFragmentIntent::class.java.classLoader),
            )
        }

        override fun newArray(size: Int): Array<StoreDetailsFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }
}
