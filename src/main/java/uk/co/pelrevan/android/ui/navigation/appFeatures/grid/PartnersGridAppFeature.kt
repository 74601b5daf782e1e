/*
 * Grid tile that opens the partners screen: fixed icon, title and icon background resources, plus
 * partners navigation arguments that are its only state. Only those arguments go into the parcel,
 * so the constant resource values need no restoring. Each read of destination makes a fresh
 * PartnersFragmentIntent with no parent intent.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.grid

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import features.AppFeature

import arguments.PartnersNavigationArguments

import destinations.Destination

import resources.Colors
import resources.Drawables
import resources.Strings

import uk.co.pelrevan.android.ui.fragments.intents.PartnersFragmentIntent

@Keep
class PartnersGridAppFeature(
    private val navigationArguments: PartnersNavigationArguments,
) : AppFeature {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartnersGridAppFeature> = PartnersGridAppFeatureCreator()
    }

    override val destination: Destination get() = PartnersFragmentIntent(navigationArguments)
    override val iconBackgroundColorRes: Int? get() = Colors.partnersIconBackground
    override fun describeContents(): Int {
        return 0
    }

    /**
     * No tile background or icon stroke colour is set; both getters return null.
     */
    override val backgroundColorRes: Int? get() = null
    override val iconRes: Int get() = Drawables.icPartners
    override val iconStrokeColorRes: Int? get() = null
    override val titleRes: Int get() = Strings.partnersTitle

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        // Writes only the navigation arguments; the creator reads them back as the sole field, so
        // adding state means changing both sides.
        navigationArguments.writeToParcel(parcel, flags)
    }

    class PartnersGridAppFeatureCreator : Parcelable.Creator<PartnersGridAppFeature> {

        override fun createFromParcel(parcel: Parcel): PartnersGridAppFeature {
            return PartnersGridAppFeature(
                parcel.run {
                    PartnersNavigationArguments.CREATOR.createFromParcel(this)
                },
            )
        }

        override fun newArray(size: Int): Array<PartnersGridAppFeature?> {
            return arrayOfNulls(size)
        }
    }
}
