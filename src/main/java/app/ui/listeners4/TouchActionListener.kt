/*
 * Watches touches without consuming them: it always returns false, so the touch passes on to the
 * view's own handling whatever schoolView or the event hold.
 */
package app.ui.listeners4

import android.view.MotionEvent
import android.view.View
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent

class TouchActionListener(private val fragment: SubmissionEventsFragmentComponent
) : BaseClickListener(), View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        if (fragment.schoolView != null && event != null) {
            when (event.action) {}
        }
        return false
    }
}
