/*
 * Shows an insight's viewers: a count title, a tab for those who viewed it and one for those who
 * did not, a list of names, and a comment panel. bindViews must run first, since every other
 * method reads the views it assigns. Selecting a tab stores its position in the fragment's
 * eventsRepository and re-applies the current mode with true. showInsight then fills the title,
 * list and tab selection from the strategy's user ids and shows the panel only in the comment
 * mode, which setVisible sets.
 */
package app.assignment.detail

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseScreen
import app.screen.InsightDetailsView
import app.submissions.view.AnimatedPanel
import app.submissions.view.InsightDetailsPresenterContract
import app.ui.listeners4.TabSelectionListener2
import com.google.android.material.tabs.TabLayout
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.db.entities.Insight
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/**
 * The insight details screen's view: a title with how many have viewed the task, a tab each for
 * those who viewed it and those who did not with their names, and the comment panel that the
 * comment mode shows.
 */
class InsightCommentScreen(
    private val fragment: InsightDetailsView,
    inflater: LayoutInflater,
    container: ViewGroup?
) : BaseScreen(fragment, inflater, container), AnimatedPanel {

    /**
     * Reading any of these lateinit views before bindViews throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var root: View
    private lateinit var titleView: TextView
    private lateinit var tabLayout: TabLayout
    private lateinit var refreshLayout: SwitchableSwipeRefreshLayout
    private lateinit var listView: LinearLayout
    private lateinit var commentPanel: ViewGroup

    fun bindViews() {
        root = layoutInflater.inflate(R.layout.insight_details, container, false)
        titleView = root.findViewById(R.id.insight_title)
        tabLayout = root.findViewById(R.id.insight_tabs)
        refreshLayout = root.findViewById(R.id.insight_refresh)
        listView = root.findViewById(R.id.insight_list)
        commentPanel = root.findViewById(R.id.insight_comment)
        // Each inflation gets a new TabLayout, so this listener is attached once to each one.
        tabLayout.addOnTabSelectedListener(TabSelectionListener2(fragment))
    }

    override fun getTitleView(): TextView = titleView

    override fun getTabLayout(): TabLayout = tabLayout

    override fun getRefreshLayout(): SwitchableSwipeRefreshLayout = refreshLayout

    /** A selected tab: the presenter shows its list. */
    override fun addTab(tab: TabLayout.Tab) {
        // The position is stored before the mode is re-applied, so the mode change sees the new
        // tab.
        fragment.eventsRepository.setPosition(tab.position)
        onTabSelected()
    }

    override fun onTabSelected() {
        val state = fragment.eventsRepository
        // Passes the unchanged mode back in with true.
        state.setMode(state.mode, true)
    }

    override fun showTabs(titles: Array<String>) {
        tabLayout.removeAllTabs()
        // Each tab is added with false, so none is selected while the tabs are rebuilt.
        titles.forEach { tabLayout.addTab(tabLayout.newTab().setText(it), false) }
    }

    /**
     * The users of the tab at [position] (0: viewed, 1: not viewed) among [items], by name; the
     * title counts who viewed it of all.
     */
    override fun showInsight(items: List<*>, insight: Insight?, position: Int, insightMode: InsightDetailsPresenterContract.InsightMode, animate: Boolean) {
        val strategy = fragment.eventsRepository.strategy
        if (insight != null && strategy != null) {
            val viewed = strategy.extractViewedUserIds(insight)
            // Position 0 lists the viewers; any other position lists the non-viewers.
            val ids = if (position == 0) viewed else strategy.extractNotViewedUserIds(insight)
            // For example, 3 viewed ids of 10 user ids formats the title with 3 and 10.
            titleView.text = root.context.getString(R.string.insight_title, viewed.size, strategy.extractUserIds(insight).size)
            listView.removeAllViews()
            // Only User items whose id is in the tab's ids get a row, in the order of items; other
            // item types are skipped.
            items.filterIsInstance<User>().filter { it.id in ids }.forEach { user ->
                listView.addView(TextView(root.context).apply { text = user.name })
            }
            // select is skipped when the tab is already selected.
            tabLayout.getTabAt(position)?.takeIf { !it.isSelected }?.select()
        }
        // This runs even when insight or strategy is null, so the panel always follows the mode.
        commentPanel.visibility =
            if (insightMode == InsightDetailsPresenterContract.InsightMode.COMMENT_TEXT_AREA) View.VISIBLE else View.GONE
    }

    /** The comment panel: shown in the comment mode. */
    override fun setVisible(visible: Boolean) {
        // Changes only the mode; the panel's visibility is set when showInsight next runs with
        // that mode.
        fragment.eventsRepository.setMode(
            if (visible) InsightDetailsPresenterContract.InsightMode.COMMENT_TEXT_AREA else InsightDetailsPresenterContract.InsightMode.DEFAULT,
            true
        )
    }

    /**
     * Showing fades alpha from 0 to 1 and hiding from 1 to 0, and the end listener is chosen by
     * the same direction.
     */
    override fun createAnimator(show: Boolean): Animator =
        ObjectAnimator.ofFloat(commentPanel, View.ALPHA, if (show) 0f else 1f, if (show) 1f else 0f).apply {
            addListener(if (show) ShowOnAnimationEnd(commentPanel) else HideOnAnimationEnd(commentPanel))
        }
}
