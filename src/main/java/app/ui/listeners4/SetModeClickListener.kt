/*
 * Sets the events repository mode to 2 when clicked, but only while getAttachedView returns
 * non-null.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetSubmissionView
import app.ui.listeners2.BaseClickListener

class SetModeClickListener(
    private val mFragment: WorksetSubmissionView
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        mFragment.getAttachedView()?.run {
            mFragment.getEventsRepository().setMode(
                2
            )
        }
    }
}
