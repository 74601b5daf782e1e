/*
 * Offers a bottom-sheet option that opens the system document picker limited to images. Its icon
 * comes from a theme attribute and its title from a string resource. When chosen, it launches an
 * ACTION_OPEN_DOCUMENT intent through appActivityManager. If no installed app can handle that
 * intent, it shows a short toast instead. Parceling writes a single int, which the creator reads
 * and discards.
 */
package app.theme.sheets

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.widget.Toast
import app.format.resolveDrawable
import parent.ParentStringRes
import app.navigation4.ColorRes
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem

class ImagePickerSheet : BaseBottomSheetItem() {
    override fun getImage(context: Context): Drawable? =
        context.theme.resolveDrawable(context, ColorRes.pickImageIcon)

    override fun getTitle(context: Context): CharSequence =
        context.resources.getString(ParentStringRes.chooseImage)

    override fun performAction(context: Context) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        // CATEGORY_OPENABLE limits the picker to documents that can be opened as streams, and the
        // type below narrows them to any image MIME type.
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        try {
            // The pick comes back tagged with request code 2002, so the code handling the result
            // must check for that same value.
            this.appActivityManager.startActivityForResult(context, intent, 2002)
        } catch (e: ActivityNotFoundException) {
            this.appToastManager.showMessage(
                context,
                context.getString(StringIds.noAppFound),
                Toast.LENGTH_SHORT
            )
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ImagePickerSheetCreator : Parcelable.Creator<ImagePickerSheet> {
        override fun createFromParcel(parcel: Parcel): ImagePickerSheet {
            // The int is read only to keep the parcel position in step with the single writeInt in
            // writeToParcel.
            parcel.readInt()
            return ImagePickerSheet()
        }
        override fun newArray(size: Int): Array<ImagePickerSheet?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ImagePickerSheet> = ImagePickerSheetCreator()
    }
}
