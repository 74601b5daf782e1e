/*
 * Wraps a StudentManagementItem as a Parcelable list adapter model that is never used as a header.
 * Its id, avatar and names are read-only views of the wrapped item, and extract hands out a
 * separate copy.
 */
package app.settings

import android.os.Parcel
import android.os.Parcelable
import com.priritec.settings.ui.fragments.models.data.StudentManagementItem
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class StudentManagementItemModel : BaseAdapterModel {
    private var model: StudentManagementItem

    constructor(model: StudentManagementItem) : super() {
        this.model = model
    }

    private constructor(parcel: Parcel) : super() {
        // If the Parcel holds no item, an empty StudentManagementItem is used, so the non-null
        // model field is always set.
        model = parcel.readParcelable(StudentManagementItem::class.java.classLoader) ?: StudentManagementItem()
    }

    val id get() = model.id
    val avatar get() = model.avatar

    val forename get() = model.forename
    val surname get() = model.surname

    override fun shouldUseAsHeader() = false

    /**
     * Returns a separate item: the id is copied first, then consume receives the wrapped item.
     */
    fun extract(): StudentManagementItem {
        val data = StudentManagementItem()

        data.id = model.id
        data.consume(model)

        return data
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(model, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentManagementItemModel> =
            object : Parcelable.Creator<StudentManagementItemModel> {
                override fun createFromParcel(parcel: Parcel) = StudentManagementItemModel(parcel)
                override fun newArray(size: Int) = arrayOfNulls<StudentManagementItemModel>(size)
            }
    }
}
