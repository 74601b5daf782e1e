/*
 * Switches the display mode when a tab is selected. It updates the host's view model first and
 * then its view, when one exists.
 */
package ui.handlers

import app.detention.DisplayMode
import app.dordenex.BookingsHost
import app.ui.listeners2.BaseClickListener
import com.google.android.material.tabs.TabLayout

class DisplayModeTabListener(
        private val fragment: BookingsHost,
        private val displayModes: List<DisplayMode>) : BaseClickListener(), TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Tab positions index into displayModes, so a position past the end of the list is
        // ignored.
        val displayMode = displayModes.getOrNull(tab.position)
        if (displayMode != null) {
            fragment.viewModel.attachListener(displayMode)
            fragment.presenterView?.attachListener(displayMode)
        }
    }

    /**
     * Only selection acts; unselecting and reselecting a tab do nothing.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
