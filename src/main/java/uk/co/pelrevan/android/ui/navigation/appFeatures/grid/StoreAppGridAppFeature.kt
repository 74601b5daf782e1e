/*
 * Grid tile that opens the store screen, built on store navigation arguments, which are the only
 * value it parcels; icon, title and colours are fixed resource references. Each read of
 * destination creates a new StoreFragmentIntent whose parent intent defaults to null.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.grid

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import features.AppFeature

import arguments.StoreNavigationArguments

import destinations.Destination

import resources.Colors
import resources.Drawables
import resources.Strings

import uk.co.pelrevan.android.ui.fragments.intents.StoreFragmentIntent

@Keep
class StoreAppGridAppFeature(
    private val navigationArguments: StoreNavigationArguments,
) : AppFeature {

    override val destination: Destination get() = StoreFragmentIntent(navigationArguments)
    override val iconBackgroundColorRes: Int? get() = Colors.storeIconBackground

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreAppGridAppFeature> = StoreAppGridAppFeatureCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the icon background colour is set; tile background and icon stroke return null.
     */
    override val backgroundColorRes: Int? get() = null
    override val iconRes: Int get() = Drawables.icStore
    override val iconStrokeColorRes: Int? get() = null
    override val titleRes: Int get() = Strings.storeTitle

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        navigationArguments.writeToParcel(parcel, flags)
    }

    class StoreAppGridAppFeatureCreator : Parcelable.Creator<StoreAppGridAppFeature> {

        override fun createFromParcel(parcel: Parcel): StoreAppGridAppFeature {
            return StoreAppGridAppFeature(
                parcel.run {
                    // run only makes the parcel the receiver; the store navigation arguments are
                    // read as the sole field, matching writeToParcel.
                    StoreNavigationArguments.CREATOR.createFromParcel(this)
                },
            )
        }

        override fun newArray(size: Int): Array<StoreAppGridAppFeature?> {
            return arrayOfNulls(size)
        }
    }
}
