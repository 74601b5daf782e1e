/*
 * Opens the registers screen for one class row. It clears the presenter's selection and busy flag,
 * refreshes the options menu, builds navigation arguments from the row and the profile, and passes
 * an intent to the navigator.
 */
package app.attendance.listeners

import android.view.View
import app.attendance.ClassListItem
import app.attendance.fragments.TeacherClassesFragment
import app.navigation2.ClassGroupArguments2
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceRegistersFragmentIntent

class OpenRegisterClickListener(
    private val fragment: TeacherClassesFragment,
    private val model: ClassListItem,
) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        // Reset selections
        fragment.presenter.selectedClass = null
        fragment.presenter.isBusy = false

        fragment.getActivity()?.invalidateOptionsMenu()

        // Set up arguments
        val profile: Profile? = fragment.getProfile(fragment.presenter.dataAccessId)
        val arguments = ClassGroupArguments2(
            fragment.presenter.dataAccessId,
            model.getId(),
            model.getName(),
            if (model.getLessonId() != 0L) model.getLessonId().toString() else "",
            model.isTimetablesClass(),
            0L,
            (profile != null) &&
                (profile.isSchoolAttendanceLessonWriteback || profile.isSchoolMis),
            (profile != null) &&
                (profile.isSchoolAttendanceSessionWriteback || profile.isSchoolMis),
        )

        // Navigate
        val intent = AttendanceRegistersFragmentIntent(arguments, model.getName())
        // With no navigator attached, the reset above still happens but no screen opens.
        fragment.navigator?.navigate(intent)
    }
}
