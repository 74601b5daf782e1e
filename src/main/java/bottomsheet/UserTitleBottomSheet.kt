/*
 * Offers a user title as a bottom sheet item that shows the title as its text. When tapped, it
 * reports the choice through appActivityManager.showResult. Equality and hashing depend only on
 * the title, and the title is the single value written to and read from the parcel.
 */
package bottomsheet

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import errors.ErrorMapper as ErrorMessageFactory
import java.util.Arrays
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.requests.TransferRequest

class UserTitleBottomSheet : BaseBottomSheetItem {

    private val userTitle: String

    constructor(userTitle: String) {
        this.userTitle = userTitle
    }

    override fun getImage(context: Context): Drawable? {
        return null
    }

    override fun getTitle(context: Context): CharSequence? {
        return userTitle
    }

    override fun performAction(context: Context) {
        val transferRequest = TransferRequest()
        // The title travels in the Result's data bundle, tagged with the action type
        // ALERT_SELECT_USER_TITLE under the ActionType class-name key.
        val requestStatus = Result(ErrorMessageFactory.create("simple"))
        val extras = Bundle()
        extras.putString(ActionType::class.java.name, "ALERT_SELECT_USER_TITLE")
        extras.putString(EXTRA_USER_TITLE, userTitle)
        requestStatus.data = extras
        appActivityManager.showResult(context, transferRequest, requestStatus)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userTitle)
    }

    class UserTitleCreator : Parcelable.Creator<UserTitleBottomSheet> {

        override fun createFromParcel(parcel: Parcel): UserTitleBottomSheet {
            // A null string read from the parcel becomes an empty title.
            return UserTitleBottomSheet(parcel.readString() ?: "")
        }

        override fun newArray(size: Int): Array<UserTitleBottomSheet?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is UserTitleBottomSheet && userTitle == other.userTitle
    }

    override fun hashCode(): Int {
        // For a one-element array this equals 31 + userTitle.hashCode(), consistent with equals,
        // which compares titles only.
        return Arrays.hashCode(arrayOf(userTitle))
    }

    companion object {


        @JvmField val CREATOR: Parcelable.Creator<UserTitleBottomSheet> = UserTitleCreator()
        const val EXTRA_USER_TITLE = "extra_user_title"

    }
}
