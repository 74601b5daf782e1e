/*
 * Click handler that cancels through the fragment's reasons repository.
 */
package app.ui.listeners4

import android.view.View
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent

class RefreshClickListener2(private val fragment: SubmissionEventsFragmentComponent): BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        // The guard is isAdded rather than a school view check, and a null repository also ends
        // the click.
        if (!fragment.isAdded) return
        val repository = fragment.reasonsRepository ?: return
        repository.onCancel()
    }
}
