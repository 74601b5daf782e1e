/*
 * Keeps the presenter's selected tab in step with a TabLayout, and clears the selected state of a
 * tab's text view when that tab is unselected.
 */
package kudos.listeners

import android.view.View
import app.kudos.args.KudosTabFragment
import app.ui.listeners2.BaseClickListener
import com.google.android.material.tabs.TabLayout

class TabSelectionListener2(private val fragment: KudosTabFragment) : BaseClickListener(),
    TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        // only push the position to the presenter when it actually changed
        if (fragment.tabsBinding() != null && fragment.presenter().selectedTabPosition() != tab.position) {
            fragment.presenter().selectTab(tab.position)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        if (fragment.tabsBinding() != null) {
            // This only changes tabs whose custom view contains a view with id android.R.id.text1.
            // For any other tab the chained ?. calls stop at null and nothing happens.
            tab.customView?.findViewById<View?>(android.R.id.text1)?.isSelected = false
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        //Do nothing
    }

}
