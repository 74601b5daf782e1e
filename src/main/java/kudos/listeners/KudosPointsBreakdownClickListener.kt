/*
 * On click, opens the points breakdown for the behaviour's current student. It passes the data
 * access id and the student id, converted to Long, in StudentArgs. Nothing happens without a
 * student or a navigator.
 */
package kudos.listeners

import android.view.View
import app.kudos.args.HostFragment
import app.navigation2.StudentArgs
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.ui.fragments.intents.KudosPointsBreakdownFragmentIntent

class KudosPointsBreakdownClickListener(private val fragment: HostFragment) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        fragment.behaviour().student?.let { student ->
            StudentArgs(
                    dataAccessId = fragment.behaviour().dataAccessId,
                    studentId = student.id.toLong()).let { args ->
                KudosPointsBreakdownFragmentIntent(args)
            }.let { fragmentIntent ->
                fragment.navigator()?.navigate(fragmentIntent)
            }
        }
    }
}
