/*
 * On a click, and only while schoolView is non-null, sets isRefreshing to false on the fragment's
 * contentView; a null contentView is skipped.
 */
package app.ui.listeners4

import android.view.View
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent

class DismissClickListener2(private val fragment: SubmissionEventsFragmentComponent
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.schoolView != null) {
            fragment.contentView?.isRefreshing = false
        }
    }
}
