/*
 * Wraps either a section header string or a ClassGroup so one adapter list can hold both kinds of
 * row, and the constructor used decides which field is set. The item is Parcelable: writeToParcel
 * writes the model and then the header, and the private Parcel constructor reads them back in that
 * same order.
 */
package app.workset.models

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class ClassGroupListItem : BaseAdapterModel {

    var model: ClassGroup? = null
    var header: String? = null

    constructor(header: String) {
        this.header = header
    }

    constructor(model: ClassGroup) {
        this.model = model
    }

    fun isHeader(): Boolean {
        return header != null
    }

    fun getId(): Long {
        // A header item has no model, so it reports id 0.
        return if (model != null) model!!.id!!.toLong() else 0
    }

    override fun shouldUseAsHeader(): Boolean {
        return isHeader()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(model, 0)
        dest.writeString(header)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClassGroupListItem> = object : Parcelable.Creator<ClassGroupListItem> {
            override fun createFromParcel(parcel: Parcel): ClassGroupListItem {
                return ClassGroupListItem(parcel)
            }

            override fun newArray(size: Int): Array<ClassGroupListItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads must mirror writeToParcel, model before header, or each field would be taken from the
     * other's slot.
     */
    private constructor(parcel: Parcel) {
        model = parcel.readParcelable(ClassGroup::class.java.classLoader)
        header = parcel.readString()
    }
}
