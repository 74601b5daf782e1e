/*
 * Opens the attendance registers screen for the student in a search row. It passes the row's
 * registration group and flags taken from the session's profile.
 */
package app.ui.listeners5

import android.view.View
import app.nav.schoolsearch.SchoolSearchFragment
import app.navigation2.ClassGroupArguments2
import app.ui.listeners2.BaseClickListener
import studentsearch.SchoolStudentItem
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceRegistersFragmentIntent

class AttendanceRegistersClickListener(
    private val fragment: SchoolSearchFragment,
    private val model: SchoolStudentItem
) : BaseClickListener(),
        View.OnClickListener {

    override fun onClick(view: View) {
        val regGroupId = model.getRegGroupId()
        val regGroupName = model.getRegGroupName()
        val profile = fragment.profileFor(fragment.session.dataAccessId)
        // The click does nothing when the row lacks either a group id or a group name.
        if (regGroupId != null && regGroupName != null) {
            // Each writeback flag is true when the profile enables that kind of writeback or marks
            // the school as MIS. With no profile, both flags are false.
            val classGroupArguments2 = ClassGroupArguments2(
                    fragment.session.dataAccessId,
                    model.getRegGroupId() ?: 0L,
                    model.getRegGroupName() ?: "",
                    "",
                    false,
                    model.getId(),
                    (profile?.isSchoolAttendanceLessonWriteback == true || profile?.isSchoolMis == true),
                    (profile?.isSchoolAttendanceSessionWriteback == true || profile?.isSchoolMis == true))

            // navigationController is nullable, so with none attached no navigation happens.
            fragment.navigationController?.navigate(
                    AttendanceRegistersFragmentIntent(classGroupArguments2, model.getRegGroupName()
                            ?: ""))
        }
    }
}
