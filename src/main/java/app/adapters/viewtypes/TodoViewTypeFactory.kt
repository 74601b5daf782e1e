/*
 * Splits assignment models into header rows and item rows. getItemViewType reads each model's
 * isHeader flag to give 1 or 0, and create maps those numbers to a header holder or a factory
 * holder. Any other view type gets a body holder. The spec is stateless and parcels as one
 * placeholder int.
 */
package app.adapters.viewtypes

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import ui.viewholders2.BodyViewHolder
import ui.viewholders2.FactoryItemViewHolderB
import ui.viewholders2.ItemHeaderViewHolder
import ui.viewholders2.ItemViewHolder
import uk.co.pelrevan.android.ui.adapters.models.AssignmentAdapterModel

class TodoViewTypeFactory : BaseViewTypeFactory(), Parcelable {

    override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factory: ItemFactory?): ItemViewHolder? {
        return when (viewType) {
            1 -> ItemHeaderViewHolder(itemView)
            // getOrNull(0) passes the first factory even when more are given, and null when none
            // are.
            0 -> FactoryItemViewHolderB(itemView, factory.getOrNull(0))
            else -> BodyViewHolder(itemView, factory.getOrNull(0))
        }
    }

    override fun getItemViewType(models: List<Any>, position: Int): Int {
        // Every model must be an AssignmentAdapterModel, or the cast throws ClassCastException.
        return if ((models[position] as AssignmentAdapterModel).isHeader) 1 else 0
    }

    override fun getViewTypeCount() = 2

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(1)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TodoViewTypeFactory> = object :
                Parcelable.Creator<TodoViewTypeFactory> {
            override fun createFromParcel(_in: Parcel): TodoViewTypeFactory? {
                // Consumes the placeholder written by writeToParcel.
                _in.readInt()
                return TodoViewTypeFactory()
            }

            override fun newArray(size: Int) = arrayOfNulls<TodoViewTypeFactory>(size)
        }
    }
}
