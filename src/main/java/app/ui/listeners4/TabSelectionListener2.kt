/*
 * Passes each newly selected tab to reasonsRepository.addTab and clears the selected state of
 * text1 in an unselected tab's custom view. Both steps require a non-null schoolView, and
 * reselection does nothing.
 */
package app.ui.listeners4

import android.view.View
import app.screen.InsightDetailsView
import app.ui.listeners2.BaseClickListener
import com.google.android.material.tabs.TabLayout

class TabSelectionListener2(private val fragment: InsightDetailsView) : BaseClickListener(), TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        if (fragment.schoolView != null) {
            // With a null reasonsRepository the selection is dropped without any effect.
            fragment.reasonsRepository?.addTab(tab)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        if (fragment.schoolView != null) {
            val custom = tab.customView?.findViewById<View>(android.R.id.text1)
            custom?.isSelected = false
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

}
