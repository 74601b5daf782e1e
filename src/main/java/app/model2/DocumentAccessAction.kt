/*
 * Bottom-sheet item that opens the document browser straight from the current Activity. It passes
 * a data access id and a root document id as extras and is parcelled as two longs.
 */
package app.model2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import app.format.ComponentRegistry
import app.navigation4.ClassIcons
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem

class DocumentAccessAction(
    var dataAccessId: Long = 0,
    var rootDocumentId: Long = 0
): BaseBottomSheetItem() {

    override fun getImage(context: Context) = ContextCompat.getDrawable(context, ClassIcons.documentsIcon)

    override fun getTitle(context: Context) = context.resources.getString(StringIds.browseDocumentsTitle)

    /**
     * Only an Activity context can start it for a result, and any other context makes the tap do
     * nothing. The Activity sees the outcome under request code 2002.
     */
    override fun performAction(context: Context) {
        val intent = Intent().apply {
            setClassName(context, ComponentRegistry.instance.documentBrowserClassName())
            putExtra("dataAccessId", dataAccessId)
            putExtra("rootDocumentId", rootDocumentId)
        }

        (context as? Activity)?.startActivityForResult(intent, 2002)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeLong(dataAccessId)
            writeLong(rootDocumentId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentAccessAction> = DocumentAccessCreator()
    }

    class DocumentAccessCreator: Parcelable.Creator<DocumentAccessAction> {
        /**
         * Kotlin evaluates arguments left to right, so the first long read becomes dataAccessId.
         * This matches the order in writeToParcel.
         */
        override fun createFromParcel(source: Parcel) = DocumentAccessAction(source.readLong(), source.readLong())

        override fun newArray(size: Int): Array<DocumentAccessAction?> = arrayOfNulls(size)
    }
}
