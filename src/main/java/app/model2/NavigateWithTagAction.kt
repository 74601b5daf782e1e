/*
 * Bottom-sheet item that builds a system document picker Intent limited to images. Rather than
 * launching it, the item returns it with a tag to the SchoolView's result handler. Only the tag is
 * parcelled.
 */
package app.model2

import android.content.Context
import android.content.Intent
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

class NavigateWithTagAction(private val tag: String): BaseBottomSheetItem() {

    override fun getImage(context: Context) = context.theme.resolveDrawable(context, ColorRes.imageIcon)!!

    override fun getTitle(context: Context) = context.resources.getString(StringIds.pickImageTitle)

    override fun performAction(context: Context) {
        if(context is SchoolView) {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "image/*"
            }

            val result = Bundle().apply {
                putString(ActionType::class.java.name, tag)
                putParcelable(Intent::class.java.name, intent)
            }

            // If the context is not a SchoolView or permissions is null, the Intent is built and
            // then dropped without effect.
            context.permissions?.returnResult(AppNavigationResult(true, result))
        }

    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(tag)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavigateWithTagAction> = NavigateWithTagCreator()
    }

    class NavigateWithTagCreator: Parcelable.Creator<NavigateWithTagAction> {
        override fun createFromParcel(source: Parcel): NavigateWithTagAction {
            return NavigateWithTagAction(source.readString()!!)
        }

        override fun newArray(size: Int): Array<NavigateWithTagAction?> = arrayOfNulls(size)
    }
}
