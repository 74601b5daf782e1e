/*
 * On click, opens the points breakdown details screen for one student praise record, using the
 * presenter's data access id, the record's student ID and the record's own ID.
 */
package kudos.listeners

import android.view.View
import app.kudos.args.KudosTabFragment
import app.navigation2.StudentPraiseArguments
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.db.entities.StudentPraise
import uk.co.pelrevan.android.ui.fragments.intents.KudosPointsBreakdownDetailsFragmentIntent

class PointsBreakdownClickListener(
    private val fragment: KudosTabFragment, private val model: StudentPraise
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View) {
        // The model must carry a non-null id, because the id is force-unwrapped and a null one
        // throws before any navigation takes place.
        val intent: KudosPointsBreakdownDetailsFragmentIntent =
            KudosPointsBreakdownDetailsFragmentIntent(
                StudentPraiseArguments(
                    fragment.presenter().dataAccessId,
                    model.studentId,
                    model.id!!
                )
            )
        fragment.navigator()?.navigate(intent)
    }
}
