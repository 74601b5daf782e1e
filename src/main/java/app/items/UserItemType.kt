/*
 * Classifies submission event rows into three view types and builds the holder for each, bound to
 * a user and a data access id. getItemViewType chooses header, event or placeholder, create maps
 * that number to a holder, and the user, id and type count go into a Parcel in a fixed order so
 * the Creator can rebuild the factory.
 */
package app.items

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.workset.models.SubmissionEventModel
import ui.viewholders2.BodyViewHolder
import ui.viewholders2.ItemViewHolder
import submission.ui.SubmissionEventViewHolder as DataAccessUserViewHolder
import submission.ui.HeaderViewHolder2 as UserHeaderViewHolder
import submission.ui.PlaceholderViewHolder as UserPlaceholderViewHolder
import uk.co.pelrevan.android.db.entities.User

/**
 * viewTypeCount defaults to 3, covering the values 0 to 2 that getItemViewType returns.
 */
class UserItemType(private val user: User, private val dataAccessId: Long, private val viewTypeCount: Int = 3) : BaseViewTypeFactory() {

  /**
   * The header check runs first, so a header row with a non-null model still gives 1; a non-header
   * row with a null model gives 2.
   */
  override fun getItemViewType(models: List<Any>, position: Int):

    Int = when {
    (models[position] as SubmissionEventModel).shouldUseAsHeader() -> 1
    (models[position] as SubmissionEventModel).model != null -> 0
    else -> 2
  }

  override fun getViewTypeCount(): Int = viewTypeCount

  override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factories: ItemFactory?):

    ItemViewHolder = when (viewType) {
    0 -> DataAccessUserViewHolder(dataAccessId, itemView, factories.getOrNull(0), factories.getOrNull(1), null)
    1 -> UserHeaderViewHolder(itemView, factories.getOrNull(0))
    2 -> UserPlaceholderViewHolder(itemView)
    else -> BodyViewHolder(itemView, factories.getOrNull(0))
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeParcelable(user, flags)
    out.writeLong(dataAccessId)
    out.writeInt(viewTypeCount)
  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<UserItemType> = UserItemTypeCreator()
  }

  class UserItemTypeCreator: Parcelable.Creator<UserItemType> {

    /**
     * Reads in write order: user, id, count; the !! throws if the Parcel holds a null user.
     */
    override fun createFromParcel(parcel: Parcel): UserItemType = UserItemType(parcel.readParcelable<User>(UserItemType::class.java.classLoader)!!, parcel.readLong(), parcel.readInt())

    override fun newArray(size: Int): Array<UserItemType?> = arrayOfNulls(size)
  }
}
