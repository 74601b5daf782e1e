/*
 * Provides a bottom-sheet item that asks for a document of any type to be opened. getImage and
 * getTitle supply the themed icon and the title string. performAction packs the item's tag and an
 * open-document Intent into a Bundle and returns them as a successful navigation result. Only the
 * tag goes into a parcel, and TagCreator rebuilds the item from that one string.
 */
package app.model2

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import app.format.resolveDrawable
import app.navigation4.ColorRes
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

class FileOpenAction(private var tag: String) : BaseBottomSheetItem() {
    override fun getImage(context: Context): Drawable {
        val theme = context.theme
        // The !! throws if the theme cannot resolve the icon attribute.
        return theme.resolveDrawable(context, ColorRes.openFileIcon)!!
    }


    override fun getTitle(context: Context): CharSequence {
        return context.resources.getString(StringIds.openFileTitle)
    }

    override fun performAction(context: Context) {
        // Let the user pick a document of any type.
        if (context is SchoolView) {
            val imageIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            imageIntent.addCategory(Intent.CATEGORY_OPENABLE)
            imageIntent.type = "*/*"
            // The Bundle keys are the class names of ActionType and Intent, so a receiver reads
            // the tag and the Intent under those names.
            val returnResult = Bundle()
            returnResult.putString(ActionType::class.java.name, tag)
            returnResult.putParcelable(Intent::class.java.name, imageIntent)
            // If getPermissions returns null, the result is dropped and nothing happens.
            context.getPermissions()?.returnResult(AppNavigationResult(isSuccess = true, returnResult))
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag)
    }

    class TagCreator : Parcelable.Creator<FileOpenAction> {
        override fun createFromParcel(parcel: Parcel): FileOpenAction {
            // The cast throws on a null string, so the parcel must hold the tag written by
            // writeToParcel.
            return FileOpenAction(parcel.readString() as String)
        }

        override fun newArray(size: Int): Array<FileOpenAction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileOpenAction> = TagCreator()
    }
}
