/*
 * Builds a UserViewHolder for every row with the first factory, or null when none is given. It has
 * no fields, so writeToParcel stores a single int, and the Creator reads it back only to keep the
 * Parcel aligned before returning a new instance.
 */
package app.items

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import ui.viewholders2.ItemViewHolder
import submission.ui.UserViewHolder

class SimpleItemType : BaseViewTypeFactory() {

  override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factories: ItemFactory?):

    ItemViewHolder = UserViewHolder(itemView, factories.getOrNull(0))

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1)
  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<SimpleItemType> = SimpleItemTypeCreator()
  }

  class SimpleItemTypeCreator: Parcelable.Creator<SimpleItemType> {

    override fun createFromParcel(parcel: Parcel): SimpleItemType {
      parcel.readInt()
      return SimpleItemType()
    }

    override fun newArray(size: Int): Array<SimpleItemType?> = arrayOfNulls(size)
  }
}
