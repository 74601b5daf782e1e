/*
 * Mirrors tab changes into the fragment, acting only while the fragment has a view. Unselecting
 * clears the selected state of the tab's text1 child.
 */
package listeners

import android.view.View
import app.navigation.args.FragmentContract
import app.ui.listeners2.BaseClickListener
import com.google.android.material.tabs.TabLayout

class TabSelectionListener constructor(
        private val fragment: FragmentContract
) : BaseClickListener(), TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        fragment.takeIf { it.view != null }?.also {
            tab.customView?.findViewById<View>(android.R.id.text1)?.also { text ->
                text.isSelected = false
            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        fragment.takeIf { it.view != null }?.also { contract ->
            contract.takeIf { contract.eventsRepository.getPosition() != tab.position }?.also {
                fragment.eventsRepository.setPosition(tab.position)
            }
        }
    }
}
