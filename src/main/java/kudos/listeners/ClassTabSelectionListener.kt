package kudos.listeners

import android.view.View
import app.kudos.args.ClassGroupHost
import app.ui.listeners2.BaseClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener

/*
 * This is the listener for when the tab bar's value has been changed in the kudos classes view
 * this passes the position of the tab to the presenter when it differs from the selected one
 */
class ClassTabSelectionListener(
    private val fragment: ClassGroupHost
) : BaseClickListener(), OnTabSelectedListener {

    //region Listener
    /**
     * When the tab has been clicked then the presenter selects its position
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        // Nothing is selected without a host context, and selecting the tab that is already active
        // does not select it again.
        if (fragment.hostContext != null && fragment.presenter.selectedTab != tab.position) {
            fragment.presenter.selectTab(tab.position)
        }
    }

    // Clears the selected state of the text view of the tab
    override fun onTabUnselected(tab: TabLayout.Tab) {
        if (fragment.hostContext != null) {
            // If the custom view or its text1 child is missing, the safe calls skip the reset.
            tab.customView?.findViewById<View>(android.R.id.text1)?.let { textView ->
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
