package kudos.listeners

import android.view.View
import android.view.View.OnClickListener
import app.kudos.args.KudosPagedFragment
import app.ui.listeners2.BaseClickListener

/**
 * This provides the previous student in the list of paged students
 */

class PreviousStudentClickListener(
    private val fragment: KudosPagedFragment
) : BaseClickListener(), OnClickListener {
    //region Listener
    // These methods process the button click to go to the previous student view
    override fun onClick(v: View) {
        // There is no lower bound check here: on the first student this asks for position -1, and
        // the presenter has to handle it.
        fragment.presenter.goToPosition(
            position = fragment.presenter.currentPosition - 1,
            animate = true,
            previous = true
        )
    }
    //endregion
}
