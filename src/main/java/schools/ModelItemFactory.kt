/*
 * Chooses and builds the view holder for each row of a school list and can be written to and
 * restored from a Parcel. getItemViewType maps a SchoolAdapterModel to 1 when it is the bottom
 * item and 0 otherwise. create turns 0 into a SchoolViewHolder and 1 into a
 * BottomButtonViewHolder, and any other number into a BodyViewHolder. Only viewTypeCount is
 * parcelled, so CREATOR rebuilds an equivalent factory from that single int.
 */
package schools

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import uk.co.pelrevan.android.ui.adapters.models.SchoolAdapterModel
import adapter.ItemFactory
import ui.viewholders2.BodyViewHolder
import ui.viewholders2.ItemViewHolder
import viewholders.BottomButtonViewHolder
import viewholders.SchoolViewHolder

/**
 * The default of 2 matches the two values getItemViewType can return.
 */
class ModelItemFactory(private val viewTypeCount:Int = 2) : BaseViewTypeFactory() {
    override fun getViewTypeCount(): Int = viewTypeCount

    override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factory: ItemFactory): ItemViewHolder {
        return when(viewType) {
            // Only the first ItemFactory is used; when none is passed, null is handed to the
            // holder.
            0 -> SchoolViewHolder(itemView, factory.firstOrNull())
            1 -> BottomButtonViewHolder(itemView)
            else -> BodyViewHolder(itemView, factory.firstOrNull())
        }
    }

    override fun getItemViewType(models: List<Any>, position: Int): Int {
        // Every model must be a SchoolAdapterModel; any other type makes this cast throw
        // ClassCastException.
        return if((models[position] as SchoolAdapterModel).isBottom) 1 else 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This single writeInt must stay in step with the single readInt in createFromParcel.
        out.writeInt(viewTypeCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelItemFactory> = object : Parcelable.Creator<ModelItemFactory> {
            override fun createFromParcel(parcel: Parcel): ModelItemFactory {
                return ModelItemFactory(parcel.readInt())
            }

            override fun newArray(size: Int): Array<ModelItemFactory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
