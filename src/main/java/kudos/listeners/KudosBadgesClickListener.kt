/*
 * On click, opens the badges screen for the behaviour's current student. It copies that student
 * into a KudosClassStudent and takes the point totals from the selected class student. It then
 * wraps the copy in StudentsArguments with the data access id and school id, and navigates through
 * the fragment's navigator.
 */
package kudos.listeners

import android.view.View
import app.kudos.args.HostFragment
import app.navigation2.StudentsArguments
import app.ui.listeners2.BaseClickListener
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import uk.co.pelrevan.android.ui.fragments.intents.KudosBadgesFragmentIntent

class KudosBadgesClickListener(private val fragment: HostFragment) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val student = fragment.behaviour().student
        val schoolId = fragment.behaviour().schoolId
        // Navigation needs both a student and a non-zero school id; otherwise the click is
        // ignored.
        if (student != null && schoolId != 0.toLong()) {
            KudosClassStudent.createEmpty().apply {
                id = student.id
                // Null names become empty strings in the copy.
                forename = student.forename.orEmpty()
                surname = student.surname.orEmpty()
                avatar = student.avatar
                studentBadgeIds = student.studentBadgeIds
                // The totals are read from selectedClassStudent rather than from student, and
                // default to 0 when no class student is selected.
                totalPositivePoints = fragment.behaviour().selectedClassStudent()?.totalPositivePoints ?: 0
                totalNegativePoints = fragment.behaviour().selectedClassStudent()?.totalNegativePoints ?: 0

            }.let {
                KudosBadgesFragmentIntent(StudentsArguments(
                        dataAccessId = fragment.behaviour().dataAccessId,
                        studentIds = ArrayList(listOf(student.id)),
                        students = ArrayList(listOf(it)),
                        schoolId = schoolId))
            }.let {
                fragment.navigator()?.navigate(it)
            }
        }
    }
}
