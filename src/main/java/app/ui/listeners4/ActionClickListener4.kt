/*
 * Passes a click on to the panel's performAction, but only while the fragment still has a
 * schoolView. A null panel turns the click into a no-op.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetTeacherDetailsView
import app.ui.listeners2.BaseClickListener

class ActionClickListener4(
        fragment: WorksetTeacherDetailsView
) : BaseClickListener(), View.OnClickListener {
    private val fragment: WorksetTeacherDetailsView = fragment

    override fun onClick(v: View) {
        fragment.schoolView ?: return
        val panel = fragment.reasonsRepository
        panel?.performAction()
    }
}
