/*
 * Parcelable request to open the partners screen, carrying partners navigation arguments and an
 * optional parent intent, from which destination and toolbar arguments are built on demand.
 * writeToParcel and the nested creator must handle the two fields in one order: navigation
 * arguments first, then the parent.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import arguments.DestinationArguments
import arguments.PartnersDestinationArguments
import arguments.PartnersNavigationArguments
import arguments.PartnersToolbarArguments
import arguments.ToolbarArguments
import arguments.TransactionType

@Keep
class PartnersFragmentIntent(
    override val navigationArguments: PartnersNavigationArguments,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null,
) : BaseFragmentIntent(),
    Parcelable {

    /**
     * Computed on each access rather than stored; it wraps this intent and always uses
     * TransactionType.ADD.
     */
    override val destinationArguments: DestinationArguments get() = PartnersDestinationArguments(this, TransactionType.ADD)
    override val toolbarArguments: ToolbarArguments get() = PartnersToolbarArguments()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartnersFragmentIntent> = PartnersFragmentIntentCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        navigationArguments.writeToParcel(parcel, flags)
        // A null parent is allowed and reads back as null in the creator, while a non-null parent
        // nests its own fields here.
        parcel.writeParcelable(parentLevelFragmentIntent, flags)
    }

    class PartnersFragmentIntentCreator : Parcelable.Creator<PartnersFragmentIntent> {

        override fun createFromParcel(parcel: Parcel): PartnersFragmentIntent {
            return PartnersFragmentIntent(
                PartnersNavigationArguments.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(PartnersFragmentIntent::class.java.classLoader),
            )
        }

        override fun newArray(size: Int): Array<PartnersFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }
}
