/*
 * Picks and builds list row view holders for school student items. getItemViewType maps each
 * position to a HEADER or BODY type, and create turns that type into the matching holder. The
 * factory is Parcelable and saves and restores only its view type count through the nested
 * creator.
 */
package app.listing

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import adapter.ItemFactory
import app.adapters.viewtypes.BaseViewTypeFactory
import ui.viewholders2.BodyViewHolder
import ui.viewholders2.HeaderItemViewHolder
import ui.viewholders2.ItemViewHolder
import studentsearch.SchoolStudentItem

/**
 * The default view type count is the number of ViewType values; it is the only state written
 * to a Parcel.
 */
internal class ItemViewFactory @JvmOverloads constructor(private val viewTypeCount: Int = ViewType.values().size) : BaseViewTypeFactory() {

    override fun getViewTypeCount() = viewTypeCount

    @Suppress("UNCHECKED_CAST")
    override fun create(itemView: View,
                        viewType: Int,
                        holderFactory: ItemViewHolder.Factory?,
                        vararg factory: ItemFactory): ItemViewHolder {
        return when(viewType) {
            ViewType.HEADER.viewType -> HeaderItemViewHolder(itemView)
            else -> {
                // Every non-header view type becomes a body row, with no ItemFactory when none
                // is passed.
                BodyViewHolder(itemView, factory.firstOrNull())
            }
        }
    }

    override fun describeContents() = 0

    override fun getItemViewType(models: List<Any>, position: Int): Int {
        // A position out of range or a null entry falls back to BODY. A non-null entry that is not
        // a SchoolStudentItem makes the cast throw.
        return (models.getOrNull(position) as SchoolStudentItem?)?.let {
            when {
                it.shouldUseAsHeader() -> ViewType.HEADER
                else -> ViewType.BODY
            }
        }?.viewType ?: ViewType.BODY.viewType
    }

    /**
     * This must stay in step with createFromParcel, which reads back exactly this one int.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(viewTypeCount)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ItemViewFactory> = ItemViewFactoryCreator()

    }

    class ItemViewFactoryCreator: Parcelable.Creator<ItemViewFactory> {
        override fun createFromParcel(parcel: Parcel): ItemViewFactory {
            return ItemViewFactory(
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ItemViewFactory?> {
            return arrayOfNulls(size)
        }
    }
}
