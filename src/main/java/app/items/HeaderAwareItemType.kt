/*
 * Splits submission rows into header and body view types and builds the matching holder for each.
 * getItemViewType returns 1 when SubmissionRow.isHeader() is true and 0 otherwise, and create maps
 * those to the header and submission holders. It holds no state, so its Parcel form is one int.
 */
package app.items

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.model2.SubmissionRow
import ui.viewholders2.BodyViewHolder
import ui.viewholders2.ItemViewHolder
import submission.ui.HeaderViewHolder3 as SubmissionHeaderViewHolder
import submission.ui.SubmissionViewHolder

class HeaderAwareItemType : BaseViewTypeFactory() {

  /**
   * Casting to SubmissionRow means every model in the list must be one, or this throws.
   */
  override fun getItemViewType(models: List<Any>, position: Int):

    Int = if ((models[position] as SubmissionRow).isHeader()) 1 else 0

  override fun getViewTypeCount(): Int = 2

  override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factories: ItemFactory?):

    ItemViewHolder = when (viewType) {
    // The else branch is reached only for types other than 0 and 1, which getItemViewType here
    // never returns.
    0 -> SubmissionViewHolder(itemView, factories.getOrNull(0), factories.getOrNull(1))
    1 -> SubmissionHeaderViewHolder(itemView, factories.getOrNull(0))
    else -> BodyViewHolder(itemView, factories.getOrNull(0))
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    // createFromParcel reads this int and discards it; write and read must stay paired so the
    // Parcel position lines up.
    out.writeInt(1)
  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<HeaderAwareItemType> = HeaderAwareItemTypeCreator()
  }

  class HeaderAwareItemTypeCreator: Parcelable.Creator<HeaderAwareItemType> {

    override fun createFromParcel(parcel: Parcel): HeaderAwareItemType {
      parcel.readInt()
      return HeaderAwareItemType()
    }

    override fun newArray(size: Int): Array<HeaderAwareItemType?> = arrayOfNulls(size)
  }
}
