package kudos.listeners

import android.view.View
import app.ui.listeners2.BaseClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.priritec.kudos.ui.fragments.KudosFragmentSecondary

/**
 * This is the listener for when the tab bar's value has been changed
 * this passes the position of the tab on when it differs from the selected one
 */
class KudosTabSelectionListener(
    private val fragment: KudosFragmentSecondary
) : BaseClickListener(), OnTabSelectedListener {

    //region Listener
    /**
     * When the tab has been clicked then its position is selected
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        // Tab state is kept in the events repository, not a presenter. Selecting the tab already
        // selected does nothing.
        if (fragment.hostContext != null && fragment.eventsRepository.selectedTab != tab.position) {
            fragment.eventsRepository.selectTab(tab.position)
        }
    }

    // Clears the selected state of the text view of the tab
    override fun onTabUnselected(tab: TabLayout.Tab) {
        if (fragment.hostContext != null) {
            // The text1 view's selected state is cleared when the tab is unselected, provided it
            // exists.
            tab.customView?.findViewById<View?>(android.R.id.text1)?.let { textView ->
                textView.isSelected = false
            }
        }
    }

    /**
     * Reselecting a tab needs no action here.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
        // Unused
    }
    //endregion Listener
}
