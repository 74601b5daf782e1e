/*
 * Adapter item holding either a header string or a SubmissionMethod; the item counts as a header
 * exactly when header is non-null. getTitle turns the method's stored name into a localised label
 * for three known keys and otherwise shows the name itself. Parceling writes the model and then
 * the header.
 */
package app.workset.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.SubmissionMethod
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class SubmissionMethodListItem : BaseAdapterModel {
    var model: SubmissionMethod? = null
    var header: String? = null

    constructor(header: String) {
        this.header = header
    }

    constructor(model: SubmissionMethod) {
        this.model = model
    }

    fun isHeader(): Boolean {
        return header != null
    }

    fun getId(): Long {
        // Header items have no model, so they report id 0.
        return if (model != null) model!!.id!!.toLong() else 0
    }

    fun getName(): String {
        // A missing model or name gives "", which matches no key in getTitle and so shows as an
        // empty title.
        return if (model != null && model!!.name != null) model!!.name!! else ""
    }

    override fun shouldUseAsHeader(): Boolean {
        return isHeader()
    }

    override fun getTitle(context: Context): CharSequence {
        // Matching is exact and case-sensitive: "online_submission" gives the onlineSubmission
        // string, while "Online_Submission" falls through to the raw name.
        return when (getName()) {
            "online_submission" -> context.getString(StringIds.onlineSubmission)
            "online_classwork" -> context.getString(StringIds.onlineClasswork)
            "class_submission" -> context.getString(StringIds.classSubmission)
            // Unknown methods are shown by their raw name
            else -> getName()
        }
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
        val CREATOR: Parcelable.Creator<SubmissionMethodListItem> = object : Parcelable.Creator<SubmissionMethodListItem> {
            override fun createFromParcel(parcel: Parcel): SubmissionMethodListItem {
                return SubmissionMethodListItem(parcel)
            }

            override fun newArray(size: Int): Array<SubmissionMethodListItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads in the order writeToParcel wrote them, model first and then header.
     */
    private constructor(parcel: Parcel) {
        model = parcel.readParcelable(SubmissionMethod::class.java.classLoader)
        header = parcel.readString()
    }

}
