/*
 * On click, switches the fragment's view to its empty state, provided the fragment is attached and
 * its view exists.
 */
package kudos.listeners

import android.view.View
import app.kudos.args.KudosPagedFragment
import app.ui.listeners2.BaseClickListener

class SecondaryClickListener(private val fragment: KudosPagedFragment) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.isAdded) {
            fragment.mvpView()?.showEmptyState()
        }
    }
}
