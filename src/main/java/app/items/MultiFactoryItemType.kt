/*
 * Builds the same holder for every row, passing it up to five factories by position. It keeps no
 * state; its Parcel form is one int that the Creator reads and drops before making a fresh
 * instance.
 */
package app.items

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import ui.viewholders2.ItemViewHolder
import submission.ui.StudentViewHolder as MultiFactoryViewHolder

class MultiFactoryItemType : BaseViewTypeFactory() {

  /**
   * Slots past the number of factories passed are null, e.g. three factories leave the fourth and
   * fifth arguments null.
   */
  override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factories: ItemFactory?):

    ItemViewHolder = MultiFactoryViewHolder(itemView, factories.getOrNull(0), factories.getOrNull(1), factories.getOrNull(2), factories.getOrNull(3), factories.getOrNull(4))

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1)
  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<MultiFactoryItemType> = MultiFactoryItemTypeCreator()
  }

  class MultiFactoryItemTypeCreator: Parcelable.Creator<MultiFactoryItemType> {

    override fun createFromParcel(parcel: Parcel): MultiFactoryItemType {
      parcel.readInt()
      return MultiFactoryItemType()
    }

    override fun newArray(size: Int): Array<MultiFactoryItemType?> = arrayOfNulls(size)
  }
}
