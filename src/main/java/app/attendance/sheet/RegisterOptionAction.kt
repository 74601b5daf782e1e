/*
 * Wraps a register option as a parcelable bottom-sheet item titled by the option's name. Choosing
 * it returns a successful navigation result carrying the option and an optional tag. It parcels
 * the option and then the tag, and RegisterOptionCreator reads them back in that order.
 */
package app.attendance.sheet

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import uk.co.pelrevan.android.db.entities.RegisterOption
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

class RegisterOptionAction(
    private val registerOption: RegisterOption,
    private var tag: String? = null
) : BaseBottomSheetItem() {

    override fun getImage(context: Context): Drawable? {
        return null
    }

    override fun getTitle(context: Context): CharSequence {
        return registerOption.name
    }

    /**
     * This only acts for a SchoolView context. The tag, which may be null, is stored under the
     * ActionType class name and the option under the RegisterOption class name. Nothing is
     * returned when permissions is null.
     */
    override fun performAction(context: Context) {
        if (context is SchoolView) {
            val data = Bundle()
            data.putString(ActionType::class.java.name, tag)
            data.putParcelable(RegisterOption::class.java.name, registerOption)

            context.permissions?.returnResult(AppNavigationResult(true, data))
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(registerOption, flags)
        out.writeString(tag)
    }

    class RegisterOptionCreator : Parcelable.Creator<RegisterOptionAction> {
        override fun createFromParcel(parcel: Parcel) = RegisterOptionAction(parcel.readParcelable(RegisterOptionAction::class.java.classLoader), parcel.readString())
        override fun newArray(size: Int): Array<RegisterOptionAction?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = RegisterOptionCreator()
    }
}
