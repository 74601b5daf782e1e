/*
 * On click, opens the badges breakdown for the student selected in the behaviour. It builds
 * StudentBadgesArgs from the data access id, the student's id and a copy of its badge ids. With no
 * selected student or no navigator, the click does not navigate.
 */
package kudos.listeners

import android.view.View
import app.kudos.args.HostFragment
import app.navigation2.StudentBadgesArgs
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.ui.fragments.intents.KudosBadgesBreakdownFragmentIntent

class KudosBadgesBreakdownClickListener(private val fragment: HostFragment) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        fragment.behaviour().selectedClassStudent()?.let { student ->
            StudentBadgesArgs(
                    dataAccessId = fragment.behaviour().dataAccessId,
                    studentId = student.id,
                    studentBadgeIds = ArrayList(student.studentBadgeIds)).let { args ->
                KudosBadgesBreakdownFragmentIntent(args)
            }.let { fragmentIntent ->
                fragment.navigator()?.navigate(fragmentIntent)
            }
        }
    }
}
