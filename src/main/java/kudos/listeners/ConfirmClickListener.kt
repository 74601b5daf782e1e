package kudos.listeners

import android.view.View
import android.view.View.OnClickListener
import app.kudos.args.KudosPageFragment
import app.ui.listeners2.BaseClickListener

class ConfirmClickListener(
    private val fragment: KudosPageFragment
): BaseClickListener(), OnClickListener {
    //region Listener
    // These methods are triggered on button click
    override fun onClick(v: View) {
        // This confirms the pages with paging on and without a full reload.
        fragment.presenter.refreshPages(enablePaging = true, reload = false, confirm = true)
    }
    //endregion Listener
}
