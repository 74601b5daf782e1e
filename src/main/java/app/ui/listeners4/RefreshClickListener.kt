/*
 * Reloads the events repository when the view is clicked.
 */
package app.ui.listeners4

import android.view.View
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent

class RefreshClickListener(
    private val fragment: SubmissionEventsFragmentComponent
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        fragment.apply {
            // Clicks that arrive while isAdded is false, such as after the fragment is removed,
            // are ignored.
            if (isAdded) {
                getEventsRepository().reload()
            }
        }
    }
}
