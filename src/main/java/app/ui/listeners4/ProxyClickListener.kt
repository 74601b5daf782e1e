/*
 * Forwards a click to the panel's recyclerView through performClick, letting that view's listener
 * act. A missing schoolView or panel stops it silently.
 */
package app.ui.listeners4

import android.view.View
import app.workset.models.DiscussionListItem as DiscussionModel
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.DiscussionFragmentComponent

class ProxyClickListener(
        fragment: DiscussionFragmentComponent,
        model: DiscussionModel?
) : BaseClickListener(), View.OnClickListener {

    private val fragment: DiscussionFragmentComponent = fragment

    override fun onClick(v: View) {
        fragment.schoolView ?: return
        val panel = fragment.reasonsRepository
        panel?.recyclerView?.performClick()
    }
}
