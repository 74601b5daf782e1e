/*
 * Writes the selected tab's position into eventsRepository.tabPosition and clears the selected
 * state of text1 in the custom view of the tab being left. Nothing happens while schoolView is
 * null, and reselection is ignored.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetSubmissionView as RepeatFragment
import app.ui.listeners2.BaseClickListener
import com.google.android.material.tabs.TabLayout

class TabPositionListener(private val fragment: RepeatFragment) : BaseClickListener(), TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        if (fragment.schoolView != null) {
            // The position is written only when it changes, so reselecting the stored tab through
            // onTabSelected leaves tabPosition untouched.
            if (fragment.eventsRepository.tabPosition != tab.position) {
                fragment.eventsRepository.tabPosition = tab.position
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        if (fragment.schoolView != null) {
            // A tab without a custom view or without a text1 child is simply skipped.
            val customView = tab.customView?.findViewById<View>(android.R.id.text1)
            customView?.isSelected = false
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

}
