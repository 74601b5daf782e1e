/*
 * Click handler that tells the fragment's reasons repository it has been refreshed.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetTeacherView
import app.ui.listeners2.BaseClickListener

class BackClickListener(private val fragment: WorksetTeacherView) : BaseClickListener(), View.OnClickListener{

    override fun onClick(v: View) {
        // Nothing happens unless both the school view and the reasons repository are non-null.
        val component = fragment.schoolView ?: return

        val repository = fragment.reasonsRepository ?: return
        repository.onRefreshed()

    }

}
