/*
 * Calls onAttach on the fragment's reasons repository when clicked, but only while the fragment is
 * added; a missing repository is skipped.
 */
package app.ui.listeners4

import android.view.View
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent

class FragmentActionClickListener(private val fragment: SubmissionEventsFragmentComponent) :
    BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        if (this.fragment.isAdded) {
            this.fragment.getReasonsRepository()?.onAttach()
        }
    }
}
