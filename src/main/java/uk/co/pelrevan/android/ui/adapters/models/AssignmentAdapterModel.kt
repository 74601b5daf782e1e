/*
 * Wraps one list row that is either an Assignment or a header label, and marks header rows for the
 * adapter through shouldUseAsHeader. Each public constructor fills one of the two fields, so a row
 * counts as a header exactly when its header is non-null. Parcelling writes the model and then the
 * header, and the protected constructor reads them back in that order.
 */
package uk.co.pelrevan.android.ui.adapters.models

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import uk.co.pelrevan.android.db.entities.Assignment

open class AssignmentAdapterModel : BaseAdapterModel {

    var model: Assignment? = null
    var header: CharSequence? = null
        private set

    val id: Long
        get() {
            // Yields 0 when no model is set, as in header rows.
            return if (model != null) model?.id ?: 0L else 0L
        }

    val isHeader: Boolean
        get() = header != null

    override fun shouldUseAsHeader(): Boolean {
        return isHeader
    }

    override fun describeContents(): Int
            = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(model, 0)
        // TextUtils keeps any spans in the header and writes a marker for null, which
        // CHAR_SEQUENCE_CREATOR reads back as null.
        TextUtils.writeToParcel(header, dest, flags)
    }

    constructor(model: Assignment?) : super() {
        this.model = model
    }

    constructor(header: CharSequence?) : super() {
        this.header = header
    }

    protected constructor(parcel: Parcel) : super() {
        model = parcel.readParcelable(Assignment::class.java.classLoader)
        header = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<AssignmentAdapterModel> {
            override fun createFromParcel(source: Parcel): AssignmentAdapterModel
                    = AssignmentAdapterModel(source)

            override fun newArray(size: Int): Array<AssignmentAdapterModel?>
                    = arrayOfNulls(size)
        }
    }
}
