package kudos.listeners

import android.view.View
import android.view.View.OnClickListener
import app.kudos.args.KudosPageFragment
import app.ui.listeners2.BaseClickListener

/**
 * This is the listener that is added to the apply button
 *
 * This passes the apply to the presenter
 */

class ApplyClickListener(
    private val fragment: KudosPageFragment
): BaseClickListener(), OnClickListener {
    //region Listener
    // This applies the changes through the presenter
    override fun onClick(v: View) {
        // The true flag is passed straight to the presenter; this listener only forwards the
        // apply.
        fragment.presenter.applyChanges(true)
    }
    //endregion Listener
}
