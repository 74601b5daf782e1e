/*
 * Creates one holder kind for every row and hands it the first item factory given, or null when
 * none was passed; the view type number is not consulted. Parcelable support carries no fields:
 * one int is written, then read and ignored on creation.
 */
package app.viewtypes

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.ui.attendance.SingleFactoryViewHolder
import ui.viewholders2.ItemViewHolder

class SingleFactoryViewType : BaseViewTypeFactory() {
    override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factory: ItemFactory): ItemViewHolder {
        // Any factories beyond the first are ignored.
        return SingleFactoryViewHolder(itemView, factory.firstOrNull())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class SingleFactoryViewTypeCreator : Parcelable.Creator<SingleFactoryViewType> {
        override fun createFromParcel(parcel: Parcel): SingleFactoryViewType {
            // The int is consumed only to keep the parcel aligned; the new instance takes nothing
            // from it.
            parcel.readInt()
            return SingleFactoryViewType()
        }

        override fun newArray(size: Int): Array<SingleFactoryViewType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingleFactoryViewType> = SingleFactoryViewTypeCreator()
    }
}
