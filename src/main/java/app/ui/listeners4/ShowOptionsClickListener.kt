/*
 * On click, asks the repeat screen's school view to finish loading. When the fragment has no
 * school view, the click does nothing.
 */
package app.ui.listeners4

import android.view.View
import app.ui.listeners2.BaseClickListener
import app.base2.SchoolView as DialogHost
import app.screen.WorksetSubmissionView as RepeatFragment

class ShowOptionsClickListener(private val fragment: RepeatFragment) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(view: View) {
        val repeatControlsHost: DialogHost? = this.fragment.getSchoolView()
        if (repeatControlsHost != null) {
            repeatControlsHost.finishLoading()
        }
    }
}
