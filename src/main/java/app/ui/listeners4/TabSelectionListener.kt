/*
 * Keeps the student details fragment's current page in line with the tab layout. Selecting a tab
 * stores its position as the current page when it differs. Unselecting a tab clears the selected
 * state of the android.R.id.text1 view inside its custom view, and reselecting does nothing. Both
 * handlers act only while the fragment has a school view.
 */
package app.ui.listeners4

import android.view.View
import app.ui.listeners2.BaseClickListener
import com.google.android.material.tabs.TabLayout
import app.screen.WorksetStudentDetailsView

class TabSelectionListener(private val fragment: WorksetStudentDetailsView) :
    BaseClickListener(), TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        if (this.fragment.getSchoolView() != null) {
            if (this.fragment.getEventsRepository().getCurrentPage() != tab.getPosition()) {
                this.fragment.getEventsRepository().setCurrentPage(tab.getPosition(), true)
                return
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        if (this.fragment.getSchoolView() != null) {
            val customView: View? = tab.getCustomView()
            val textView: View? = if (customView == null) null else customView.findViewById<View>(android.R.id.text1)
            if (textView != null) {
                textView.setSelected(false)
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
