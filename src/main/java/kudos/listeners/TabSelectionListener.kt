package kudos.listeners

import android.view.View
import app.kudos.args.TabHost
import app.ui.listeners2.BaseClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener

/*
 * This is the listener for when the tab bar's value has been changed
 * this passes the position of the tab to the presenter when it differs from the selected one
 */
class TabSelectionListener(
    private val fragment: TabHost
) : BaseClickListener(), OnTabSelectedListener {
    //region Listener
    /**
     * When the tab has been clicked then the presenter selects its position
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        // Nothing is selected while detached, and reselecting the current tab does not call the
        // presenter again.
        if (fragment.hostContext != null && fragment.presenter.selectedTab != tab.position) {
            fragment.presenter.selectTab(tab.position)
        }
    }

    // Clears the selected state of the text view of the tab
    override fun onTabUnselected(tab: TabLayout.Tab) {
        if (fragment.hostContext != null) {
            // The tab may have no custom view or no text1 child. In either case this does nothing.
            tab.customView?.findViewById<View?>(android.R.id.text1)?.let { textView ->
                textView.isSelected = false
            }
        }
    }

    // Unused
    override fun onTabReselected(tab: TabLayout.Tab) {}
    //endregion
}
