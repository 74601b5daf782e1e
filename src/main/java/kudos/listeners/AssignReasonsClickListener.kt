package kudos.listeners

import android.view.View
import android.view.View.OnClickListener
import app.kudos.args.HostFragment
import app.navigation2.AssignmentStudentsArgs
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.KudosReasonsFragmentIntent

/**
 * This opens the kudos reasons for the current student
 */

class AssignReasonsClickListener(
    private val fragment: HostFragment
) : BaseClickListener(), OnClickListener {

    //region Listener
    /**
     * When the user is an employee and there is a student and a school then the reasons view is
     * opened for that student
     */
    override fun onClick(v: View) {
        // Only staff can open reasons. A null user counts as not staff.
        val staff = fragment.user?.reducedType == UserType.EMPLOYEE
        val student = fragment.presenter.student
        // The school id is stored as periodId and passed on as the period argument. A value of 0
        // blocks navigation.
        val periodId = fragment.presenter.schoolId

        // All three checks must pass, otherwise the click does nothing.
        if (staff && student != null && periodId != 0L) {
            // This processes the listener when the session is logged in as an employee. Then
            // the student is copied into a kudos class student
            val kudosStudent = KudosClassStudent.createEmpty().apply {
                id = student.id
                // Null names become empty strings, because the class student needs non-null names.
                forename = student.forename.orEmpty()
                surname = student.surname.orEmpty()
                avatar = student.avatar
                studentBadgeIds = student.studentBadgeIds
                // Without a loaded summary, both point totals show as 0.
                totalPositivePoints = fragment.presenter.studentSummary?.totalPositivePoints ?: 0
                totalNegativePoints = fragment.presenter.studentSummary?.totalNegativePoints ?: 0
            }

            // These transform the students

            val studentIds = arrayListOf(student.id)
            // These are one-item lists, since the reasons screen takes lists of students even for
            // one student.
            val students = arrayListOf(kudosStudent)

            // Once the student has been created then the intent to assign a reason
            // to an individual student can take place
            val dataAccessId = fragment.presenter.dataAccessId
            // With no profile, writeback is treated as off.
            val writebackEnabled = fragment.getProfile(fragment.presenter.dataAccessId)?.isSchoolKudosWriteback ?: false
            val intentArgs = AssignmentStudentsArgs(dataAccessId, studentIds, students, periodId, false, writebackEnabled)
            val intent = KudosReasonsFragmentIntent(intentArgs)

            // The intent is forwarded to the navigator if there is one
            fragment.navigator?.navigateTo(intent)
        }
    }
    //endregion Listener
}
