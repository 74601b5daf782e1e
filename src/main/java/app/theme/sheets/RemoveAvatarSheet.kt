/*
 * Provides a bottom-sheet option for removing the avatar, shown with a drawable and a string
 * resource. It does not do the removal itself. Instead it builds a Result whose bundle names the
 * "ALERT_REMOVE_AVATAR" action and passes it, with a new TransferRequest, to
 * appActivityManager.showResult. It has no fields, so it parcels to nothing and the creator yields
 * a fresh instance.
 */
package app.theme.sheets

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import parent.DrawableRes
import parent.ParentStringRes
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.requests.TransferRequest

class RemoveAvatarSheet() : BaseBottomSheetItem() {
    private constructor(parcel: Parcel) : this()

    override fun getImage(context: Context): Drawable? {
       return ContextCompat.getDrawable(context, DrawableRes.removeAvatarIcon)
    }

    override fun getTitle(context: Context): CharSequence =
        context.resources.getString(ParentStringRes.removeAvatar)

    override fun performAction(context: Context) {
        val request = TransferRequest()
        val result = Result("ASYNC/simple/ok")
        val bundle = Bundle()
        // The key is ActionType's fully qualified class name, so whatever reads this bundle must
        // look it up by that same name to find the action.
        bundle.putString(ActionType::class.java.name, "ALERT_REMOVE_AVATAR")
        result.data = bundle
        appActivityManager.showResult(context, request, result)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<RemoveAvatarSheet> {
            override fun createFromParcel(source: Parcel): RemoveAvatarSheet {
                return RemoveAvatarSheet(source)
            }

            override fun newArray(size: Int): Array<RemoveAvatarSheet?> {
                return arrayOfNulls(size)
            }
        }
    }
}
