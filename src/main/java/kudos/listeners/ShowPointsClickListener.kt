/*
 * On click, tells the behaviour to show points, always passing true.
 */
package kudos.listeners

import android.view.View
import app.kudos.args.KudosPageFragment
import app.ui.listeners2.BaseClickListener

class ShowPointsClickListener(private val fragment: KudosPageFragment) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        fragment.behaviour().showPoints(true)
    }
}
