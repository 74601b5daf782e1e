/*
 * Reacts to tab changes: a selected tab is handed to reasonsRepository.addTabListener while the
 * fragment is added, an unselected tab's text1 view loses its selected state, and reselection is
 * ignored.
 */
package app.ui.listeners

import android.view.View
import app.ui.listeners2.BaseClickListener
import com.google.android.material.tabs.TabLayout
import fendaza.ReminderView

internal class TabSelectionListener(private val fragment: ReminderView) : BaseClickListener(), TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        if (fragment.isAdded) {
            fragment.reasonsRepository?.addTabListener(tab)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        if (fragment.schoolView != null) {
            tab.customView
                ?.findViewById<View>(android.R.id.text1)?.isSelected = false
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
