package kudos.listeners

import android.view.View
import android.view.View.OnClickListener
import app.kudos.args.KudosPageFragment
import app.ui.listeners2.BaseClickListener

/*
 * This is the listener that moves the kudos class view back to the first page
 */

class ResetPageClickListener(
    private val fragment: KudosPageFragment
): BaseClickListener(), OnClickListener {

    //region Listener
    override fun onClick(v: View) {
        // The reset is skipped while the fragment is detached.
        if (fragment.isAdded) {
            // Position 0 is the first page, and the move is animated.
            fragment.presenter.setPage(position = 0, animate = true)
        }
    }
    //endregion Listener
}
