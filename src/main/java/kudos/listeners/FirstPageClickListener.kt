/*
 * On click, asks the presenter to open page 1, but only while the fragment is attached to its
 * host.
 */
package kudos.listeners

import android.view.View
import app.kudos.args.KudosPageFragment
import app.ui.listeners2.BaseClickListener

class FirstPageClickListener(private val fragment: KudosPageFragment) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.isAdded) {
            fragment.presenter().openPage(1, true)
        }
    }
}
