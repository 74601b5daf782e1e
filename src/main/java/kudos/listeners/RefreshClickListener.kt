/*
 * On click, asks the behaviour to refresh with the flag true, but only while the fragment is
 * attached.
 */
package kudos.listeners

import android.view.View
import app.kudos.args.KudosPageFragment
import app.ui.listeners2.BaseClickListener

class RefreshClickListener(private val fragment: KudosPageFragment) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.isAdded) {
            fragment.behaviour().refresh(true)
        }
    }
}
