/*
 * When the watched view gains or loses focus, and schoolView is non-null, passes
 * eventsRepository's items to reasonsRepository's showItems. An empty list is used when getItems
 * returns null.
 */
package app.ui.listeners4

import android.view.View
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.DiscussionFragmentComponent

class ListFocusListener(private val fragment: DiscussionFragmentComponent
) : BaseClickListener(), View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (fragment.schoolView != null) {
            val contentView = fragment.reasonsRepository
            if (contentView != null) {
                contentView.showItems(fragment.eventsRepository.getItems() ?: ArrayList<Any>(), false)
            }
        }
    }
}
