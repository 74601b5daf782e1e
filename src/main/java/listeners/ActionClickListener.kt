/*
 * On click, asks the fragment's reasons repository, if present, to show its empty state, but only
 * while the fragment still has a view.
 */
package listeners

import android.view.View
import app.navigation.args.FragmentContract
import app.ui.listeners2.BaseClickListener

class ActionClickListener constructor(
        private val fragment: FragmentContract
) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        fragment.takeIf { it.view != null }?.also {
            it.reasonsRepository?.showEmptyState()
        }
    }
}
