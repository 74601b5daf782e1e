package kudos.listeners

import android.view.View
import android.view.View.OnClickListener
import app.kudos.args.AssignBadgeFragment
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

/**
 * The listener that is used to navigate back from the assign badge screen
 */

class NavigateBackClickListener(
    private val fragment: AssignBadgeFragment
) : BaseClickListener(), OnClickListener {

    //region Listener
    /**
     * When the listener for the close button is pressed then the navigator is sent back
     */
    override fun onClick(v: View) {
        // This closes the screen and returns true with no data. Without a navigator nothing
        // happens.
        fragment.navigator?.returnResult(AppNavigationResult(true, null))
    }
    //endregion Listener
}
