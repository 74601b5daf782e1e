/*
 * Builds one holder type for every row, bound to a data access id, and saves that id in a Parcel
 * so the Creator can rebuild the factory with it.
 */
package app.items

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import ui.viewholders2.ItemViewHolder
import viewholders.DataAccessOnlyViewHolder

class DataAccessOnlyItemType(private val dataAccessId: Long) : BaseViewTypeFactory() {

  /**
   * viewType is not read; each row gets DataAccessOnlyViewHolder, with null when no factory is
   * passed.
   */
  override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factories: ItemFactory?):

    ItemViewHolder = DataAccessOnlyViewHolder(dataAccessId, itemView, factories.getOrNull(0))

  override fun describeContents(): Int = 0

  /**
   * Only the id is written; createFromParcel reads back exactly one long.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeLong(dataAccessId)
  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<DataAccessOnlyItemType> = DataAccessOnlyItemTypeCreator()
  }

  class DataAccessOnlyItemTypeCreator : Parcelable.Creator<DataAccessOnlyItemType> {

    override fun createFromParcel(parcel: Parcel): DataAccessOnlyItemType = DataAccessOnlyItemType(parcel.readLong())

    override fun newArray(size: Int): Array<DataAccessOnlyItemType?> = arrayOfNulls(size)
  }
}
