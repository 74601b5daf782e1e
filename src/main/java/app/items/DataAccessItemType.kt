/*
 * Maps each discussion list row to a view type and builds the holder for it, bound to one data
 * access id. getItemViewType picks the type, create turns it into a holder, and the id and type
 * count pass through a Parcel so the factory can be rebuilt.
 */
package app.items

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.workset.models.DiscussionListItem
import ui.viewholders2.BodyViewHolder
import ui.viewholders2.ItemViewHolder
import viewholders.DataAccessViewHolder
import submission.ui.ItemViewHolder as DiscussionHeaderViewHolder

class DataAccessItemType(private val dataAccessId: Long, private val viewTypeCount: Int = 2) : BaseViewTypeFactory() {

  /**
   * Casts the row to DiscussionListItem, so any other model at this position throws
   * ClassCastException; header rows give 1, all others 0.
   */
  override fun getItemViewType(models: List<Any>, position: Int):

    Int = if ((models[position] as DiscussionListItem).shouldUseAsHeader()) 1 else 0

  override fun getViewTypeCount(): Int = viewTypeCount

  override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factories: ItemFactory?):

    ItemViewHolder = when (viewType) {
    // getOrNull passes null for a missing factory instead of throwing, e.g. a call with one
    // factory gives this holder null as its second.
    0 -> DataAccessViewHolder(dataAccessId, itemView, factories.getOrNull(0), factories.getOrNull(1))
    1 -> DiscussionHeaderViewHolder(itemView, factories.getOrNull(0))
    else -> BodyViewHolder(itemView, factories.getOrNull(0))
  }

  override fun describeContents(): Int = 0

  /**
   * Write order, id then count, must match the read order in createFromParcel.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeLong(dataAccessId)
    out.writeInt(viewTypeCount)
  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<DataAccessItemType> = DataAccessItemTypeCreator()
  }

  class DataAccessItemTypeCreator: Parcelable.Creator<DataAccessItemType> {

    override fun createFromParcel(parcel: Parcel): DataAccessItemType = DataAccessItemType(parcel.readLong(), parcel.readInt())

    override fun newArray(size: Int): Array<DataAccessItemType?> = arrayOfNulls(size)
  }
}
