/*
 * Forwards a click to the fragment's reasonsRepository submit action, but only while the fragment
 * is added; a null repository makes the click do nothing.
 */
package app.ui.listeners4

import android.view.View
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent

internal class ActionClickListener5(private val fragment: SubmissionEventsFragmentComponent) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View) {
        if (fragment.isAdded)
            fragment.reasonsRepository?.onSubmit()
    }

}
