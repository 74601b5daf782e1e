/*
 * Wraps a PartnersItem as an AdapterModel and exposes the item's resource ids and details URI as
 * read-through properties. Parceling is handed to the item: writeToParcel writes only the item's
 * own fields, and ParcelCreator reads them back with PartnersItem.CREATOR before wrapping the item
 * again, so the two sides must stay in step.
 */
package com.priritec.partners.ui.adapters.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.priritec.partners.ui.fragments.models.data.PartnersItem
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel

@Keep
class PartnersItemAdapterModel(private var model: PartnersItem) : AdapterModel() {

    fun extract(): PartnersItem {
        return model
    }

    val descriptionRes: Int
        get() = model.descriptionRes

    val detailsUri: Uri
        get() = model.detailsUri

    val iconRes: Int
        get() = model.iconRes

    /**
     * Unlike the other resource ids this one is nullable, so callers must handle an item that has
     * no promo.
     */
    val promoRes: Int?
        get() = model.promoRes

    val titleRes: Int
        get() = model.titleRes

    override fun writeToParcel(out: Parcel, flags: Int) {
        model.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartnersItemAdapterModel> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<PartnersItemAdapterModel> {
        override fun createFromParcel(source: Parcel): PartnersItemAdapterModel {
            return PartnersItemAdapterModel(PartnersItem.CREATOR.createFromParcel(source))
        }

        override fun newArray(size: Int) = arrayOfNulls<PartnersItemAdapterModel>(size)
    }
}
