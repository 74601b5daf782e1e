package app.adapters.viewtypes

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import ui.viewholders2.BodyViewHolder
import ui.viewholders2.ItemViewHolder
import ui.viewholders2.FactoryItemViewHolder as TodoFactoryViewHolder
import ui.viewholders2.HeaderItemViewHolder as TodoHeaderViewHolder
import uk.co.pelrevan.android.ui.adapters.models.BottomSheetTodoItemAdapterModel

class TodoSheetViewTypeFactory : BaseViewTypeFactory(), Parcelable {

    override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factory: ItemFactory?): ItemViewHolder? {
        return when (viewType) {
            1 -> TodoHeaderViewHolder(itemView)
            // singleOrNull passes the factory only if exactly one is given. None, or several, give
            // null.
            0 -> TodoFactoryViewHolder(itemView, factory.singleOrNull())
            else -> BodyViewHolder(itemView, factory.singleOrNull())
        }
    }

    override fun getItemViewType(models: List<Any>, position: Int): Int {
        // Each model must be a BottomSheetTodoItemAdapterModel, or the cast throws
        // ClassCastException.
        return if ((models[position] as BottomSheetTodoItemAdapterModel).isHeader()) 1 else 0
    }

    /**
     * This counts the two values, 0 and 1, that getItemViewType returns.
     */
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
        @JvmField val CREATOR: Parcelable.Creator<TodoSheetViewTypeFactory> = object :
                Parcelable.Creator<TodoSheetViewTypeFactory> {
            override fun createFromParcel(_in: Parcel): TodoSheetViewTypeFactory? {
                // Consumes the placeholder written by writeToParcel.
                _in.readInt()
                return TodoSheetViewTypeFactory()
            }

            override fun newArray(size: Int) = arrayOfNulls<TodoSheetViewTypeFactory>(size)
        }
    }
}
