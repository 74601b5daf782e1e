/*
 * Exposes a PremiumDescriptionItem's description and image resource ids to a list adapter.
 * Parcelling is left wholly to the item: writeToParcel writes only the item's own fields, and
 * CREATOR rebuilds the item with the item's CREATOR before wrapping it. Because of this, the
 * checked flag from the base class is not carried across.
 */
package uk.co.pelrevan.android.ui.adapters.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.PremiumDescriptionItem

@Keep
class PremiumDescriptionItemAdapterModel(private var model: PremiumDescriptionItem)
    : BaseAdapterModel() {

    val descriptionRes: Int
        get() = model.descriptionRes

    val itemImageRes: Int
        get() = model.itemImageRes

    override fun writeToParcel(out: Parcel, flags: Int) {
        model.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PremiumDescriptionItemAdapterModel> =
                object : Parcelable.Creator<PremiumDescriptionItemAdapterModel> {
                    // No private Parcel constructor is needed, because the item's creator reads
                    // everything this model writes.
                    override fun createFromParcel(parcel: Parcel): PremiumDescriptionItemAdapterModel =
                            PremiumDescriptionItemAdapterModel(PremiumDescriptionItem
                                    .CREATOR.createFromParcel(parcel))

                    override fun newArray(size: Int): Array<PremiumDescriptionItemAdapterModel?> =
                            arrayOfNulls(size)
                }
    }
}
