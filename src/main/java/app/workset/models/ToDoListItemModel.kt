package app.workset.models

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class ToDoListItemModel(
    var model: ToDoItem? = null,
    var header: CharSequence? = null
) : BaseAdapterModel() {

    fun extract(): ToDoItem {
        return ToDoItem.create().also { result ->
            result.id = model?.id ?: 0
            model?.let { model ->
                result.consume(model)
            }
        }
    }

    val id: Long
        get() = model?.id ?: 0

    /**
     * Header rows are told apart by a non-null header, not by a missing model.
     */
    val isHeader: Boolean
        get() = header != null

    override fun shouldUseAsHeader(): Boolean {
        return isHeader
    }

    class ToDoItemCreator : Parcelable.Creator<ToDoListItemModel> {

        /**
         * Must read model and then header, matching the order in writeToParcel below.
         */
        override fun createFromParcel(parcel: Parcel): ToDoListItemModel {
            return ToDoListItemModel().also { result ->
                result.model = parcel.readParcelable(ToDoListItemModel::class.java.classLoader)
                result.header = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
            }
        }

        override fun newArray(size: Int): Array<ToDoListItemModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(model, flags)
        TextUtils.writeToParcel(header, out, flags)
    }

    companion object {

        /**
         * Parcelable lookup needs this static CREATOR field on the class, which JvmField provides.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ToDoListItemModel> = ToDoItemCreator()
    }
}
