/*
 * On click, opens the student profile screen for the tapped student within the currently selected
 * class group, with the award and deduct permissions taken from the events repository. Nothing
 * happens when no class group is selected or when the fragment has no navigator.
 */
package kudos.listeners

import android.view.View
import app.kudos.items.ClassStudentPointsModel
import app.navigation2.BehaviourPointsNavArgs
import app.ui.listeners2.BaseClickListener
import com.priritec.kudos.ui.fragments.KudosFragmentHost
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.fragments.intents.KudosStudentProfileFragmentIntent

class StudentProfileClickListener(
    private val fragment: KudosFragmentHost,
    private val model: ClassStudentPointsModel
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View) {
        fragment.eventsRepository.selectedClassGroup()?.also { classGroup ->
            val canAward: Boolean = fragment.eventsRepository.canAwardPoints()
            val canDeduct: Boolean = fragment.eventsRepository.canDeductPoints()
            val student: KudosClassStudent = model.extract()

            // fresh copy of the class group
            val scrubbedGroup: ClassGroup = ClassGroup.createEmpty()
            // The id is set before consume() runs, and it is force-unwrapped, so the selected
            // group must have an id. The intent later reads the id back from this copy.
            scrubbedGroup.id = classGroup.id!!
            scrubbedGroup.consume(classGroup)

            // user carrying only the fields needed by the profile screen
            val scrubbedStudent: User = User().apply {
                id = student.id
                forename = student.forename
                surname = student.surname
                studentBadgeIds = student.studentBadgeIds
            }
            // The permission flags are read at tap time, so the profile screen gets the values the
            // repository held at that moment.
            val intent: KudosStudentProfileFragmentIntent = KudosStudentProfileFragmentIntent(
                BehaviourPointsNavArgs(
                    fragment.eventsRepository.dataAccessId,
                    canAward,
                    canDeduct,
                    scrubbedGroup.id!!,
                    scrubbedStudent
                )
            )
            fragment.navigator()?.navigate(intent)
        }
    }
}
