/*
 * Represents one list row that is either a section header or a submission, and can be parcelled
 * along with its network-activity flag. A row counts as a header exactly when header is non-null,
 * and neither constructor sets both fields.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.db.entities.Submission

class SubmissionRow: Parcelable {

    var model: Submission? = null
        private set
    private var header: String? = null
    var isNetworkActive = false

    /**
     * Falls back to 0 for header rows or when there is no model.
     */
    val id: Long get() = model?.id ?: 0

    constructor(header: String?) {
        this.header = header
    }

    constructor(model: Submission?) {
        this.model = model
    }

    private constructor(parcel: Parcel) {
        model = parcel.readParcelable(Submission::class.java.classLoader)
        header = parcel.readString()
        // Reads the fields in the order they were written: model, header, then the flag as 1 or 0.
        isNetworkActive = parcel.readInt() == 1
    }

    fun getHeader(): String? = header

    fun isHeader(): Boolean = header != null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(model, 0)
        dest.writeString(header)
        dest.writeInt(if (isNetworkActive) 1 else 0)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<SubmissionRow> = object : Parcelable.Creator<SubmissionRow> {

            override fun createFromParcel(source: Parcel): SubmissionRow {
                return SubmissionRow(source)
            }

            override fun newArray(size: Int): Array<SubmissionRow?> {
                return arrayOfNulls(size)
            }
        }
    }
}
