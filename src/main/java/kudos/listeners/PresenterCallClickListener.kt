/*
 * On click, shows the activity selection on the fragment's view, but only while the fragment is
 * attached and its view exists.
 */
package kudos.listeners

import android.view.View
import app.kudos.args.KudosPagedFragment
import app.ui.listeners2.BaseClickListener

class PresenterCallClickListener(private val fragment: KudosPagedFragment) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.isAdded) {
            fragment.mvpView()?.showActivitySelection()
        }
    }
}
