/*
 * Shows one pager page per attendance code, with a tab row above the pager when there is more than
 * one code. buildLayout must run first: it inflates root, finds the pager and tab layout, and
 * turns off swiping so pages change only through the tabs or code. showMarkList sets the pager
 * adapter once, and TabLayoutMediator then names each tab from its code's string resource.
 */
package app.attendance.register

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.attendance.AttendanceCode
import app.attendance.ui.AttendanceFragmentAdapter
import app.attendance.ui2.MarkListView
import app.base.BaseScreen
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import screens.AttendanceScreen
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.res.ids.ResIdsGroupD
import app.res.ids.ResIdsGroupE

class TabbedPagesView(
    partial: AttendanceScreen,
    inflater: LayoutInflater,
    group: ViewGroup?
) : BaseScreen(partial,inflater,group), MarkListView {

    /**
     * Assigned by buildLayout; reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var root: View
    private var viewPager: ViewPager2? = null
    private var tabLayout: TabLayout? = null

    fun buildLayout() {

        root = layoutInflater.inflate(
            ResIdsGroupE.tabbedPages,
            container,
            false
        )

        viewPager = root.findViewById(ResIdsGroupD.viewPager)
        viewPager?.isUserInputEnabled = false
        tabLayout = root.findViewById(ResIdsGroupD.tabLayout)

    }

    override fun showMarkList(adapterModels: List<AttendanceCode>) {
        populatePager(adapterModels)
    }

    /**
     * Acts only on a non-empty list, only when the partial is a Fragment, and only while the pager
     * has no adapter, so later lists are ignored once pages exist. With exactly one code, the tab
     * row is hidden and no mediator is attached.
     */
    private fun populatePager(
        list: List<AttendanceCode>
    ) {
        val partial = getPartial()
        if (list.isNotEmpty() && partial is Fragment) {
            val adapter = viewPager?.adapter
            if (adapter == null) {
                viewPager?.adapter =
                    AttendanceFragmentAdapter(
                        list,
                        partial
                    )
                if (list.size > 1) {
                    setupTabMediator(list)
                    tabLayout?.visibility = View.VISIBLE
                } else {
                    tabLayout?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Returns without change if buildLayout has not found both views. The tab strip is taken as
     * the TabLayout's first child LinearLayout. A GradientDrawable of the configured colour and
     * width becomes its divider, drawn only between tabs and padded by the configured amount.
     */
    private fun setupTabMediator(adapterModels: List<AttendanceCode>) {
        val typedTabLayout = tabLayout ?: return
        val typedViewPager = viewPager ?: return
        TabLayoutMediator(
            typedTabLayout,
            typedViewPager,
            { tab, position ->
                configureTab(
                    this,
                    adapterModels,
                    tab,
                    position
                )
            }
        ).attach()
        (typedTabLayout.getChildAt(0) as? LinearLayout)?.let { linearLayout ->
            linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            val divider = GradientDrawable()
            divider.setColor(
                ContextCompat.getColor(root.context, ColorRes2.divider)
            )
            divider.setSize(
                root.resources.getDimensionPixelSize(DimenRes.dividerWidth),
                0
            )
            linearLayout.dividerPadding =
                root.resources.getDimensionPixelSize(DimenRes.dividerPadding)
            linearLayout.dividerDrawable = divider
        }
    }

    companion object {
        /**
         * position indexes adapterModels, so the list must line up with the pager's pages; getCode
         * supplies the string resource id for the tab text.
         */
        private fun configureTab(
            view : TabbedPagesView,
            adapterModels: List<AttendanceCode>,
            tab: TabLayout.Tab,
            position: Int
        ) {
            tab.setText(
                view.root.context.getString(
                    adapterModels[position].getCode()
                )
            )
        }
    }

}
