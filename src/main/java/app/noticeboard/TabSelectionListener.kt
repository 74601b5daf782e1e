/*
 * Maps a selected tab's position to a display mode and tells the events repository, and the
 * reasons repository if present, to show notices in that mode; unselecting and reselecting do
 * nothing.
 */
package app.noticeboard

import com.google.android.material.tabs.TabLayout
import app.announcements.model.DisplayMode
import app.ui.listeners2.BaseClickListener
import noticeboard.NoticeBoardFragment

class TabSelectionListener(private val fragment: NoticeBoardFragment, displayModes: List<out DisplayMode>) : BaseClickListener(), TabLayout.OnTabSelectedListener {
    private val displayModes: List<out DisplayMode>

    override fun onTabSelected(tab: TabLayout.Tab) {
        // A tab position past the end of the list is ignored instead of throwing.
        val ami = displayModes.getOrNull(tab.position) ?: return
        fragment.getEventsRepository().showNotice(ami)
        fragment.getReasonsRepository()?.showNotices(ami)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}

    init {
        this.displayModes = displayModes
    }
}
