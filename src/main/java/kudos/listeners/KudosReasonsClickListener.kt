/*
 * On click, opens the reasons screen in deduct mode for the behaviour's current student. It copies
 * that student into a KudosClassStudent and wraps it in AssignmentStudentsArgs along with the
 * school's writeback setting. It then navigates through the fragment's navigator.
 */
package kudos.listeners

import android.view.View
import app.kudos.args.HostFragment
import app.navigation2.AssignmentStudentsArgs
import app.ui.listeners2.BaseClickListener
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.KudosReasonsFragmentIntent

class KudosReasonsClickListener(private val fragment: HostFragment) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        // This compares the user type by reference; a null user makes it false.
        val isEmployeeProfile = fragment.user?.reducedType === UserType.EMPLOYEE
        val student = fragment.behaviour().student
        val schoolId = fragment.behaviour().schoolId
        // The click does nothing unless the user is an employee, a student is set and the school
        // id is non-zero.
        if (isEmployeeProfile && student != null && schoolId != 0.toLong()) {
            KudosClassStudent.createEmpty().apply {
                id = student.id
                forename = student.forename.orEmpty()
                surname = student.surname.orEmpty()
                avatar = student.avatar
                studentBadgeIds = student.studentBadgeIds
                // Point totals come from selectedClassStudent, not from student, and fall back to
                // 0 when none is selected.
                totalPositivePoints = fragment.behaviour().selectedClassStudent()?.totalPositivePoints ?: 0
                totalNegativePoints = fragment.behaviour().selectedClassStudent()?.totalNegativePoints ?: 0

            }.let {
                // Writeback is read from the profile for the current data access id and falls back
                // to false when there is no such profile.
                KudosReasonsFragmentIntent(AssignmentStudentsArgs(
                        dataAccessId = fragment.behaviour().dataAccessId,
                        studentIds = ArrayList(listOf(student.id)),
                        students = ArrayList(listOf(it)),
                        schoolId = schoolId,
                        isDeductMode = true,
                        isWritebackEnabled = fragment.getProfile(fragment.behaviour().dataAccessId)?.isSchoolKudosWriteback
                                ?: false))
            }.let {
                fragment.navigator()?.navigate(it)
            }
        }
    }
}
