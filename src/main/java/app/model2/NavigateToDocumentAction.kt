/*
 * Bottom-sheet item that builds a document browser Intent carrying a data access id and a root
 * document id. Instead of launching it, the item returns the Intent with a tag to the SchoolView's
 * result handler, which decides what to do with it. Its three fields are parcelled as long, long,
 * string.
 */
package app.model2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import app.base2.SchoolView
import app.format.ComponentRegistry
import app.navigation4.ClassIcons
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

class NavigateToDocumentAction(
    private val dataAccessId: Long = 0,
    private val rootDocumentId: Long = 0,
    private val tag: String
): BaseBottomSheetItem() {

    override fun getImage(context: Context) = ContextCompat.getDrawable(context, ClassIcons.documentsIcon)

    override fun getTitle(context: Context) = context.resources.getString(StringIds.browseDocumentsTitle)

    /**
     * A context that is not a SchoolView, or a null permissions, leaves the tap without effect.
     * Nothing is started here.
     */
    override fun performAction(context: Context) {
        if(context is SchoolView) {
            val intent = Intent().apply {
                setClassName(context, ComponentRegistry.instance.documentBrowserClassName())
                putExtra("dataAccessId", dataAccessId)
                putExtra("rootDocumentId", rootDocumentId)
            }
            // The receiver must read the tag under the ActionType class name and the Intent under
            // the Intent class name.
            val result = Bundle().apply {
                putString(ActionType::class.java.name, tag)
                putParcelable(Intent::class.java.name, intent)
            }

            context.permissions?.returnResult(AppNavigationResult(true, result))
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeLong(dataAccessId)
            writeLong(rootDocumentId)
            writeString(tag)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavigateToDocumentAction> = NavigateToDocumentCreator()
    }

    class NavigateToDocumentCreator: Parcelable.Creator<NavigateToDocumentAction> {
        /**
         * Arguments are evaluated left to right, mirroring writeToParcel. The string was written
         * from a non-null tag, so the assertion holds for Parcels written by this class.
         */
        override fun createFromParcel(source: Parcel) =
            NavigateToDocumentAction(source.readLong(), source.readLong(), source.readString()!!)

        override fun newArray(size: Int): Array<NavigateToDocumentAction?> = arrayOfNulls(size)
    }
}
