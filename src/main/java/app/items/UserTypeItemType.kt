/*
 * Splits to-do list rows into header and body view types and builds the holder for each, passing
 * an optional UserType to body holders. The UserType crosses a Parcel as a presence flag followed
 * by its enum name, and the Creator reverses this to rebuild the factory.
 */
package app.items

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.workset.models.ToDoListItemModel
import ui.viewholders2.BodyViewHolder
import ui.viewholders2.ItemViewHolder
import submission.ui.HeaderViewHolder
import viewholders.UserTypeViewHolder
import uk.co.pelrevan.android.models.UserType

class UserTypeItemType(private val userType: UserType?) : BaseViewTypeFactory() {

  override fun getItemViewType(models: List<Any>, position: Int):

    Int = if ((models[position] as ToDoListItemModel).isHeader) 1 else 0

  override fun getViewTypeCount(): Int = 2

  override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factories: ItemFactory?):

    ItemViewHolder = when (viewType) {
    0 -> UserTypeViewHolder(itemView, userType, factories.firstOrNull(), factories.getOrNull(1))
    1 -> HeaderViewHolder(itemView)
    else -> BodyViewHolder(itemView, factories.firstOrNull())
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    // Flag 0 means null and no string follows; flag 1 is followed by the name, e.g. a set type
    // writes 1 and then its name.
    if (userType == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeString(userType.name)
    }
  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<UserTypeItemType> = UserTypeItemTypeCreator()
  }

  class UserTypeItemTypeCreator: Parcelable.Creator<UserTypeItemType> {

    /**
     * valueOf needs the stored name to match a UserType constant, or it throws
     * IllegalArgumentException.
     */
    override fun createFromParcel(parcel: Parcel): UserTypeItemType = UserTypeItemType(if (parcel.readInt() == 0) null else UserType.valueOf(parcel.readString()!!))

    override fun newArray(size: Int): Array<UserTypeItemType?> = arrayOfNulls(size)
  }
}
