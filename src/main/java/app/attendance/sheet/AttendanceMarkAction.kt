/*
 * Wraps an attendance mark as a parcelable bottom-sheet item titled "mark - desc". Choosing it
 * returns a successful navigation result with the mark and an optional caller tag. Identity rests
 * on the mark id alone, and the parcel holds the mark followed by the tag.
 */
package app.attendance.sheet

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import java.util.Arrays
import uk.co.pelrevan.android.db.entities.AttendanceMark
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

class AttendanceMarkAction(
    private val attendanceMark: AttendanceMark,
    private var tag: String? = null
) : BaseBottomSheetItem() {

    /**
     * Two actions are equal when their mark ids match, whatever their tags are.
     */
    override fun equals(other: Any?): Boolean {
        return other is AttendanceMarkAction && this.attendanceMark.id == other.attendanceMark.id
    }

    override fun getImage(context: Context): Drawable? {
        return null
    }

    override fun getTitle(context: Context): CharSequence {
        return "${attendanceMark.mark} - ${attendanceMark.desc}"
    }

    override fun hashCode(): Int {
        // This stays consistent with equals by hashing only the id; for a one-element array the
        // result is 31 plus the id's hash.
        return Arrays.hashCode(arrayOf(attendanceMark.id))
    }

    override fun performAction(context: Context) {
        if (context is SchoolView) {
            val data = Bundle()
            // The tag may be null, and it is stored as given under the ActionType class name;
            // nothing is returned unless the context is a SchoolView with non-null permissions.
            data.putString(ActionType::class.java.name, tag)
            data.putParcelable(AttendanceMark::class.java.name, attendanceMark)

            context.permissions?.returnResult(AppNavigationResult(true, data))
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(attendanceMark, flags)
        out.writeString(tag)
    }

    class MarkCreator : Parcelable.Creator<AttendanceMarkAction> {
        /**
         * Reads in the order writeToParcel wrote: the mark first, then the tag, which may be null.
         */
        override fun createFromParcel(parcel: Parcel) = AttendanceMarkAction(
            parcel.readParcelable(AttendanceMarkAction::class.java.classLoader), parcel.readString())
        override fun newArray(size: Int): Array<AttendanceMarkAction?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = MarkCreator()
    }
}
