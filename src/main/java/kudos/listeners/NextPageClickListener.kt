/*
 * On click, loads the page after the presenter's current one, passing both flags as true; from
 * page 3, for example, it requests page 4.
 */
package kudos.listeners

import android.view.View
import app.kudos.args.KudosPagedFragment
import app.ui.listeners2.BaseClickListener

class NextPageClickListener(private val fragment: KudosPagedFragment) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(v: View) {
        fragment.presenter().loadPage(fragment.presenter().currentPage() + 1, true, true)
    }
}
