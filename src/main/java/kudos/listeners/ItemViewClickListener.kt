/*
 * On click, shows the reason for the bound item by passing the model's extract() result to the
 * view; if mvpView() returns null, the click does nothing.
 */
package kudos.listeners

import android.view.View
import app.kudos.items.KudosReasonItem
import app.kudos.args.KudosItemFragment
import app.ui.listeners2.BaseClickListener

class ItemViewClickListener(
    private val fragment: KudosItemFragment, private val model: KudosReasonItem
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View) {
        fragment.mvpView()?.showReason(model.extract())
    }
}
