/*
 * Represents one attendance gender as a parcelable bottom-sheet item. Its title comes from the
 * gender's string resource, and choosing it returns a successful navigation result that carries
 * the gender. The item parcels only the wrapped gender, and GenderCreator rebuilds the item from
 * that same data.
 */
package app.attendance.sheet

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import attendancemodels.AttendanceGender
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

class AttendanceGenderAction(private val attendanceGender: AttendanceGender) : BaseBottomSheetItem() {

    override fun getImage(context: Context): Drawable? {
        return null
    }

    override fun getTitle(context: Context): CharSequence {
        return context.getString(attendanceGender.titleRes)
    }

    /**
     * This only acts when the context is a SchoolView. The bundle marks its origin with
     * PROVIDER_ID under the ActionType class name and carries the gender under EXTRA_GENDER.
     * Nothing is returned when permissions is null.
     */
    override fun performAction(context: Context) {
        if (context is SchoolView) {
            val data = Bundle()
            data.putString(ActionType::class.java.name, PROVIDER_ID)
            data.putParcelable(EXTRA_GENDER, attendanceGender)

            context.permissions?.returnResult(AppNavigationResult(true, data))
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        attendanceGender.writeToParcel(out, flags)
    }

    class GenderCreator : Parcelable.Creator<AttendanceGenderAction> {
        override fun createFromParcel(parcel: Parcel) = AttendanceGenderAction(AttendanceGender.CREATOR.createFromParcel(parcel))
        override fun newArray(size: Int): Array<AttendanceGenderAction?> = arrayOfNulls(size)
    }

    companion object {
        const val PROVIDER_ID = "attendance_gender_filter"
        const val EXTRA_GENDER = "extra_gender"

        @JvmField
        val CREATOR = GenderCreator()
    }
}
