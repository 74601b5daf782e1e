/*
 * Keeps eventsRepository in step with the selected tab and clears the selected state of the text1
 * view inside an unselected tab's custom view. Both actions are skipped while schoolView is null,
 * and reselecting a tab does nothing.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetDetailsContentView
import app.ui.listeners2.BaseClickListener
import com.google.android.material.tabs.TabLayout

class TabChangeListener(private val fragment: WorksetDetailsContentView) : BaseClickListener(), TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        if (fragment.schoolView != null) {
            // setProgress(position, true) runs only when the position differs, so selecting the
            // already stored tab does not call it again.
            if (fragment.eventsRepository.position != tab.position)
                fragment.eventsRepository.setProgress(tab.position, true)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        if (fragment.schoolView != null) {
            // Tabs with no custom view, or with no text1 inside it, are passed over by the safe
            // calls.
            val customView = tab.customView?.findViewById<View>(android.R.id.text1)
            customView?.isSelected = false
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

}
