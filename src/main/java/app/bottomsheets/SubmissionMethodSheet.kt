/*
 * A parcelable bottom-sheet row that wraps a submission-method list item, which is either a header
 * or a selectable method. The title comes from the header text or from the item itself. Selecting
 * a row sends the item's SubmissionMethod model to a SchoolView through onActionComplete, keyed by
 * class name and tagged as a submission-type selection.
 */
package app.bottomsheets

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import app.workset.models.SubmissionMethodListItem
import uk.co.pelrevan.android.db.entities.SubmissionMethod
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionCallback
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.requests.TransferRequest

class SubmissionMethodSheet(private val submissionMethodWrapper: SubmissionMethodListItem): BaseBottomSheetItem() {

    /**
     * When the parcel yields null, a fallback item is built in its place rather than failing.
     */
    private constructor(parcel: Parcel):
            this(parcel.readParcelable(SubmissionMethodListItem::class.java.classLoader) ?: SubmissionMethodListItem(""))

    override fun getTitle(context: Context): CharSequence? {
        return if (submissionMethodWrapper.isHeader()) submissionMethodWrapper.header else submissionMethodWrapper.getTitle(context)
    }

    /**
     * Mirrors the wrapped item's header flag.
     */
    override fun isHeader(): Boolean {
        return submissionMethodWrapper.isHeader()
    }

    override fun getImage(context: Context): Drawable? {
        return null
    }

    override fun performAction(context: Context) {
        // Nothing is sent unless the context is a SchoolView and the wrapped item carries a
        // non-null model.
        val callback: ActionCallback? = if (context is SchoolView) context as SchoolView else null
        callback?.let {
            submissionMethodWrapper.model?.let {
                val request = TransferRequest()
                val result = Result("ASYNC/simple/ok")
                val bundle = Bundle()
                bundle.putString(ActionType::class.java.name, "ALERT_SELECT_SUBMISSION_TYPE")
                // Here `it` is the model, not the callback, because the inner let shadows the
                // outer one.
                bundle.putParcelable(SubmissionMethod::class.java.name, it)
                result.data = bundle
                callback.onActionComplete(request, result)
            }
        }

    }

    /**
     * Writes only the wrapped item, which is what the private constructor reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(submissionMethodWrapper, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubmissionMethodSheet> = object : Parcelable.Creator<SubmissionMethodSheet> {
            override fun createFromParcel(source: Parcel): SubmissionMethodSheet {
                return SubmissionMethodSheet(source)
            }

            override fun newArray(size: Int): Array<SubmissionMethodSheet?> {
                return arrayOfNulls(size)
            }
        }
    }
}
