/*
 * Bottom-sheet entry with a caller-chosen icon and the take-photo title. When picked, it returns
 * only its tag to the current SchoolView as a successful navigation result. The icon id and the
 * tag are parcelled in that order and read back the same way.
 */
package app.model2

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import app.base2.SchoolView
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

class TagActionItem(private val imageResId: Int, private val tag: String): BaseBottomSheetItem() {

    override fun getImage(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, imageResId)
    }

    override fun getTitle(context: Context): CharSequence {
        return context.resources.getString(StringIds.takePhoto)
    }

    /**
     * Any other kind of context is ignored. The tag is stored under ActionType's class name, and
     * no result is sent if getPermissions() returns null.
     */
    override fun performAction(context: Context) {

        if (context !is SchoolView) {
            return
        }

        val bundle = Bundle()
        bundle.putString(ActionType::class.java.name, tag)
        context.getPermissions()?.returnResult(AppNavigationResult(true, bundle))
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(imageResId)
        out.writeString(tag)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TagActionItem> = ParcelCreator()
    }

    class ParcelCreator: Parcelable.Creator<TagActionItem> {

        override fun createFromParcel(parcel: Parcel): TagActionItem {
            // readString()!! relies on writeToParcel having written the tag, which is never null.
            return TagActionItem(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TagActionItem?> {
            return arrayOfNulls(size)
        }
    }
}
