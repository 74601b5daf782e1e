/*
 * Bottom-sheet entry that shows a caller-chosen drawable under the take-photo title and, when
 * picked, reports an ALERT_TAKE_PHOTO action as a result. Only the drawable id is parcelled, so
 * CREATOR rebuilds the item from that single int.
 */
package app.model2

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.requests.TransferRequest

class PhotoAlertItem(private val imageResId: Int): BaseBottomSheetItem() {

    override fun getImage(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, imageResId)
    }

    override fun getTitle(context: Context): CharSequence {
        return context.resources.getString(StringIds.takePhoto)
    }

    /**
     * Puts ALERT_TAKE_PHOTO in a Bundle under ActionType's class name, attaches the Bundle to a
     * Result and passes it with a new TransferRequest to appActivityManager.showResult; whoever
     * receives it must look up that same key.
     */
    override fun performAction(context: Context) {

        val request: TransferRequest = TransferRequest()
        val result: Result = Result("ASYNC/simple/ok")
        val bundle = Bundle()

        bundle.putString(ActionType::class.java.name, "ALERT_TAKE_PHOTO")
        result.data = bundle

        appActivityManager.showResult(context, request, result)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(imageResId)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PhotoAlertItem> = ParcelCreator()
    }

    class ParcelCreator: Parcelable.Creator<PhotoAlertItem> {

        override fun createFromParcel(parcel: Parcel): PhotoAlertItem {
            return PhotoAlertItem(parcel.readInt())
        }

        override fun newArray(size: Int): Array<PhotoAlertItem?> {
            return arrayOfNulls(size)
        }
    }
}
