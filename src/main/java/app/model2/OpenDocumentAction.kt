/*
 * Stateless bottom-sheet item that launches the system document picker for files of any type from
 * the current Activity. It reports through the SchoolView when no app can handle the picker.
 */
package app.model2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import app.format.resolveDrawable
import app.navigation4.ColorRes
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem

class OpenDocumentAction: BaseBottomSheetItem() {

    override fun getImage(context: Context) = context.theme.resolveDrawable(context, ColorRes.fileIcon)!!

    override fun getTitle(context: Context) = context.resources.getString(StringIds.pickFileTitle)

    override fun performAction(context: Context) {
        val pickIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
        }

        // The context must be an Activity for the hard cast, and the pick comes back to it under
        // request code 2002. On ActivityNotFoundException, the message string id and 0 go to
        // setSelectedTab, but only for a SchoolView context.
        try {
            (context as Activity).startActivityForResult(pickIntent, 2002)
        }
        catch (e: ActivityNotFoundException) {
            (context as? SchoolView)?.setSelectedTab(StringIds.activityNotFoundMessage, 0)
        }
    }

    /**
     * Writes one int that the creator reads and ignores, which keeps both sides the same size.
     * Change them together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(1)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenDocumentAction> = OpenDocumentCreator()
    }

    class OpenDocumentCreator: Parcelable.Creator<OpenDocumentAction> {
        override fun createFromParcel(source: Parcel): OpenDocumentAction {
            source.readInt()
            return OpenDocumentAction()
        }

        override fun newArray(size: Int): Array<OpenDocumentAction?> = arrayOfNulls(size)
    }
}
