/*
 * Keeps the presenter's current tab in step with the tab layout and clears the selected state of a
 * tab's custom text when that tab loses selection. Reselecting a tab does nothing.
 */
package app.attendance.listeners

import android.view.View
import app.attendance.fragments.TeacherClassesFragment
import app.ui.listeners2.BaseClickListener
import com.google.android.material.tabs.TabLayout

class RegisterTabSelectedListener(
    private val fragment: TeacherClassesFragment,
) : BaseClickListener(), TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {
        // NOP
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Events that arrive while the fragment has no context are dropped.
        if (fragment.context == null) return

        if (fragment.presenter.currentTab != tab.position) {
            // Go to the tab if it isn't already selected.
            fragment.presenter.currentTab = tab.position
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        if (fragment.context == null) return

        // Tabs that have no custom view or no text1 child are left as they are.
        val textView = tab.customView?.findViewById<View>(android.R.id.text1)
        textView?.isSelected = false
    }
}
