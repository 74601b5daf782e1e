/*
 * Click handler that asks the fragment's reasons repository to refresh.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetTeacherDetailsView
import app.ui.listeners2.BaseClickListener

class ActionClickListener2(private val fragment: WorksetTeacherDetailsView) : BaseClickListener(), View.OnClickListener{
    override fun onClick(v: View) {
        // A null school view or a null reasons repository ends the click with no effect.
        val component = fragment.schoolView ?: return
        val repository = fragment.reasonsRepository ?: return
        repository.refresh()
    }
}
