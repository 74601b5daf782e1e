/*
 * Wraps a StoreItem for an adapter list and exposes its display fields as read-only properties
 * that read through to the wrapped item on every access. The wrapper never acts as a header row.
 * It crosses a Parcel by writing only the wrapped StoreItem, which CREATOR reads back to build a
 * new wrapper.
 */
package com.priritec.store.ui.adapters.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.StoreItem
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

@Keep
class StoreItemAdapterModel(private val model: StoreItem) : BaseAdapterModel() {
    fun extract(): StoreItem = model.copy()

    override fun shouldUseAsHeader(): Boolean = false

    val description: String
        get() = model.shortDescription

    val downloadUri: Uri
        get() = model.downloadUri

    val id: Long
        get() = model.id

    val price: String
        get() = model.price

    val storeId: String
        get() = model.storeId

    val thumbnailUri: Uri
        get() = model.thumbnailUri

    val title: String
        get() = model.title

    val isPurchased: Boolean
        get() = model.isPurchased

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(this.model, flags)
    }

    companion object CREATOR : Parcelable.Creator<StoreItemAdapterModel> {
        override fun createFromParcel(parcel: Parcel): StoreItemAdapterModel {
            // Reads the StoreItem with this class's class loader; the !! throws if the parcel held
            // null in that slot.
            return StoreItemAdapterModel(
                parcel.readParcelable<StoreItem>(StoreItemAdapterModel::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<StoreItemAdapterModel?> = arrayOfNulls(size)
    }
}
