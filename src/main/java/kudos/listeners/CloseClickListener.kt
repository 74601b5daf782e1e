package kudos.listeners

import android.view.View
import android.view.View.OnClickListener
import app.kudos.args.KudosPagedFragment
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

/**
 * This is the close function on the close button in the top toolbar in the class assign points view
 */

class CloseClickListener(
    private val fragment: KudosPagedFragment
): BaseClickListener(), OnClickListener {

    //region Navigation
    // This navigates back to the previous screen from the assign points layout
    override fun onClick(v: View) {
        // This returns a result of true with no data to whatever opened this screen, then closes
        // the assign points view.
        fragment.navigator?.returnResult(AppNavigationResult(true, null))
    }
    //endregion Navigation
}
