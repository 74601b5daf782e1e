/*
 * Row model for a school student search list. An item is a header row when its header is
 * non-empty, and otherwise a student row backed by a SchoolSearchStudent. The getters pass model
 * fields through and return null when there is no model. Parcelling writes the model and then the
 * header, and the creator reads them back in that order.
 */
package studentsearch

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.db.entities.SchoolSearchStudent
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class SchoolStudentItem(
        var model: SchoolSearchStudent? = null,
        var header: String? = null
) : BaseAdapterModel() {

    /**
     * A null or empty header makes this a student row, even when model is also null.
     */
    override fun shouldUseAsHeader(): Boolean {
        return !header.isNullOrEmpty()
    }

    /**
     * A header row's title (ui.viewholders2.HeaderItemViewHolder) is its year.
     */
    override fun getTitle(context: Context): CharSequence? = header

    /**
     * A student row (ui.viewholders2.BodyViewHolder shows the item's text) reads the student's name.
     */
    override fun toString(): String = listOfNotNull(getForename(), getSurname()).joinToString(" ")

    /**
     * The order must match createFromParcel: model first, then the header string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(model, flags)
        dest.writeString(header)
    }

    /**
     * Gives a non-null Uri in every case: Uri.EMPTY when there is no model or its avatarUrl is
     * null or empty, for example "".
     */
    fun getAvatarUrl(): Uri {
        return if (model != null && !model?.avatarUrl.isNullOrEmpty()) {
            Uri.parse(model?.avatarUrl)
        } else {
            Uri.EMPTY
        }
    }

    /**
     * Like the getters below, returns null both when there is no model and when the model's own
     * field is null.
     */
    fun getForename() : String? {
        return if (model != null) {
            model?.forename
        } else {
            null
        }
    }

    fun getSurname() : String? {
        return if (model != null) {
            model?.surname
        } else {
            null
        }
    }

    fun getRegGroupName() : String? {
        return if (model != null) {
            model?.regGroupName
        } else {
            null
        }
    }

    fun getYear() : String? {
        return if (model != null) {
            model?.year
        } else {
            null
        }
    }

    fun getId() : Long? {
        return if (model != null) {
            model?.id
        } else {
            null
        }
    }

    fun getRegGroupId() : Long? {
        return if (model != null) {
            model?.regGroupId
        } else {
            null
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SchoolStudentItem> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SchoolStudentItem> {

        override fun createFromParcel(source: Parcel): SchoolStudentItem {
            // Reads the model with this class's class loader, then the header, so a header-only
            // item round-trips with a null model.
            return SchoolStudentItem(source.readParcelable(SchoolStudentItem::class.java.classLoader),
                    source.readString())
        }

        /**
         * Returns an array whose slots are all null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<SchoolStudentItem?> {
            return arrayOfNulls(size)
        }
    }
}
