/*
 * Click handler that turns refreshing off through the fragment's reasons repository.
 */
package app.ui.listeners4

import android.view.View
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.DiscussionFragmentComponent

class ToggleClickListener2(private val fragment: DiscussionFragmentComponent): BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        // Either null reference ends the click, and the call always passes false, so this handler
        // never turns refreshing on.
        val component = fragment.schoolView ?: return
        val repository = fragment.reasonsRepository ?: return
        repository.setRefreshing(false)
    }
}
