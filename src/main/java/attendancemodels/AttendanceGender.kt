package attendancemodels

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegisterStudent
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.db.entities.AttendanceRegister.StudentGender

/**
 * The gender filter of a register's mark list: all students, or only the boys or the girls.
 * Travels in bundles and sheet results as a Parcelable; the constants read back are the same
 * instances, so callers may compare them with ===.
 */
enum class AttendanceGender(
    @StringRes val titleRes: Int,
    private val studentGender: StudentGender?
) : Parcelable {
    ALL(R.string.attendance_gender_all, null),
    MALE(R.string.attendance_gender_male, StudentGender.MALE),
    FEMALE(R.string.attendance_gender_female, StudentGender.FEMALE);

    /** Whether [student] is shown under this filter. */
    fun containsStudent(student: AttendanceRegisterStudent): Boolean =
        studentGender == null || student.gender == studentGender

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttendanceGender> = object : Parcelable.Creator<AttendanceGender> {
            override fun createFromParcel(source: Parcel): AttendanceGender =
                valueOf(source.readString() ?: ALL.name)

            override fun newArray(size: Int): Array<AttendanceGender?> = arrayOfNulls(size)
        }
    }
}
