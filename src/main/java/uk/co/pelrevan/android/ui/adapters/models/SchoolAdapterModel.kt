/*
 * Wraps either a School or a bottom label as a list row. Unlike the other row models, it never
 * acts as a header, whatever it holds. The label constructor takes a String, while the field and
 * the parcel accept any CharSequence. The model is parcelled first and the label second, and the
 * private constructor reads them back in that order.
 */
package uk.co.pelrevan.android.ui.adapters.models

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.School

class SchoolAdapterModel : BaseAdapterModel {

    var model: School? = null
        private set

    var bottom: CharSequence? = null
        private set

    /**
     * 0 for label rows, which carry no School.
     */
    val id: Long
        get() {
            return if (model != null) model?.id ?: 0L else 0L
        }

    /**
     * True only for rows made with the label constructor, or rebuilt from a parcel of one.
     */
    val isBottom: Boolean
        get() = bottom != null

    constructor(model: School?) : super() {
        this.model = model
    }

    constructor(bottom: String?) : super() {
        this.bottom = bottom
    }

    override fun shouldUseAsHeader(): Boolean {
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(model, 0)
        TextUtils.writeToParcel(bottom, dest, flags)
    }

    private constructor(parcel: Parcel) : super() {
        model = parcel.readParcelable(Assignment::class.java.classLoader)
        bottom = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<SchoolAdapterModel> {
            override fun createFromParcel(source: Parcel): SchoolAdapterModel
                    = SchoolAdapterModel(source)

            override fun newArray(size: Int): Array<SchoolAdapterModel?>
                    = arrayOfNulls(size)
        }
    }
}
