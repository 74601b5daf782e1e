/*
 * Stateless bottom-sheet item that launches the system picker for images from the current
 * Activity. It shows a short toast when no app can handle the request.
 */
package app.model2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.widget.Toast
import app.format.resolveDrawable
import app.navigation4.ColorRes
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem

class PickImageAction: BaseBottomSheetItem() {

    override fun getImage(context: Context) = context.theme.resolveDrawable(context, ColorRes.imageIcon)

    override fun getTitle(context: Context) = context.resources.getString(StringIds.pickImageTitle)

    override fun performAction(context: Context) {
        val pickIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        }

        // The context must be an Activity for the cast. The chosen image comes back through that
        // Activity's result callback under request code 2002.
        try {
            (context as Activity).startActivityForResult(pickIntent, 2002)
        }
        catch (activityNotFound: ActivityNotFoundException) {
            // Runs only when no installed app answers ACTION_OPEN_DOCUMENT.
            appToastManager.showMessage(context, context.getString(StringIds.activityNotFoundMessage), Toast.LENGTH_SHORT)
        }
    }

    /**
     * There is no state to save. One int is written so the creator has a matching value to read
     * and discard.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(1)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PickImageAction> = PickImageCreator()
    }

    class PickImageCreator: Parcelable.Creator<PickImageAction> {
        override fun createFromParcel(source: Parcel): PickImageAction {
            source.readInt()
            return PickImageAction()
        }

        override fun newArray(size: Int): Array<PickImageAction?> = arrayOfNulls(size)
    }
}
