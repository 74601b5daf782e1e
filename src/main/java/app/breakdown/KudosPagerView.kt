/*
 * Builds and drives a two-page class screen: a ViewPager2 with a student page and a leaderboard
 * page, a bottom tab strip, and an action panel that slides in during edit mode. initViews creates
 * every view and wires the adapter's fragments to two binder objects and an EditModeListener; it
 * must run before anything reads root or the nullable view fields. Page swipes and tab taps flow
 * to the page fragment's presenter, which calls back through ClassDetailsView methods such as
 * showCount and setPermissions. Edit mode is entered and left through setPermissions or
 * EditModeListener, and both pair setEditLayoutState or resetEditLayout with locking or unlocking
 * pager swipes.
 */
package app.breakdown

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseScreen
import app.constants.LayoutIds
import app.constants.MenuItemIds
import app.constants.ViewIds
import app.kudos.ClassDetailsView
import app.kudos.args.KudosPageFragment
import app.kudos.ui.KudosClassPagerAdapter
import app.labels.LeaderboardLabel
import app.labels.StudentListLabel
import app.navigation4.DimenRes
import app.navigation4.IdRes
import com.priritec.kudos.ui.fragments.KudosFragmentHost
import com.priritec.kudos.ui.fragments.KudosFragmentSecondary
import kudos.listeners.ApplyClickListener
import kudos.listeners.ConfirmClickListener
import kudos.listeners.FirstPageClickListener
import kudos.listeners.RefreshClickListener
import kudos.listeners.ResetPageClickListener
import kudos.listeners.ShowPointsClickListener

class KudosPagerView(
    partial: KudosPageFragment,
    inflater: LayoutInflater,
    group: ViewGroup?
) :
    BaseScreen(partial, inflater, group), ClassDetailsView {

    /**
     * Null until initViews runs, and also if schoolHost was null then; every use goes through a
     * safe call, so calls made earlier do nothing.
     */
    private var pager: ViewPager2? = null

    private var tabOne: TextView? = null
    private var tabTwo: TextView? = null
    private var tabThree: TextView? = null
    private var bottomPanel: View? = null
    private var actionOne: TextView? = null
    private var actionTwo: TextView? = null
    private var actionThree: TextView? = null
    /**
     * Set only in initViews; reading it before then throws UninitializedPropertyAccessException.
     */
    override lateinit var root: ConstraintLayout
    private var searchView: SearchView? = null
    private var switchCompat: SwitchCompat? = null
    private var adapter: KudosClassPagerAdapter? = null
    /**
     * Created while the view is still being constructed; it only stores the reference and uses it
     * later from fragment callbacks.
     */
    private val editModeListener = EditModeListener(partial, this)
    private val studentsFragmentListener = object : KudosFragmentHost.Binder {
        override fun bind(fragment: KudosFragmentHost) {
            // bind ignores its fragment argument and reads the fragment from adapter, so the
            // adapter must be set first. Removing observers owned by this view before observing
            // again keeps repeated bind calls from stacking duplicate observers that would forward
            // each intent more than once.
            adapter?.studentsFragment?.discussionViewModel?.fragmentIntent()?.removeObservers(this@KudosPagerView)
            adapter?.studentsFragment?.discussionViewModel?.fragmentIntent()?.observe(
                this@KudosPagerView,
                Observer { intent ->
                    if (partial.isAdded && intent != null) {
                        // Forwards only non-null intents, and only while the page fragment is
                        // attached.
                        partial.discussionViewModel.sendFragmentIntent(intent)
                    }
                })
        }
    }
    private val leaderboardFragmentListener = object : KudosFragmentSecondary.Binder {
        override fun bind(fragment: KudosFragmentSecondary) {
            // Same pattern as the student binder: drop this view's old observers, then observe
            // again, so a rebind yields exactly one forwarding observer.
            adapter?.leaderboardFragment?.discussionViewModel?.fragmentIntent()?.removeObservers(this@KudosPagerView)
            adapter?.leaderboardFragment?.discussionViewModel?.fragmentIntent()?.observe(
                this@KudosPagerView,
                Observer { intent ->
                    if (partial.isAdded && intent != null) {
                        partial.discussionViewModel.sendFragmentIntent(intent)
                    }
                })
        }
    }

    /**
     * Leaves edit mode visually: tabs are re-enabled, the action panel is moved to the parent's
     * bottom edge and hidden, and all three actions are disabled. If the panel has no parent View,
     * parentHeight falls back to 0, so the panel sits at y 0 but stays invisible.
     */
    private fun resetEditLayout() {
        tabOne?.isEnabled = true
        tabTwo?.isEnabled = true
        tabThree?.isEnabled = true

        val parent = (bottomPanel?.parent as? View)
        val parentHeight = parent?.height ?: 0

        bottomPanel?.y = parentHeight.toFloat()
        bottomPanel?.animate()?.y(parentHeight.toFloat())
        bottomPanel?.visibility = View.INVISIBLE
        // Puts tabThree back at a fixed y from a dimension resource after setEditLayoutState moved
        // it.
        tabThree?.y =
            (root.context.resources.getDimensionPixelSize(DimenRes.h)).toFloat()

        actionOne?.isEnabled = false
        actionTwo?.isEnabled = false
        actionThree?.isEnabled = false
    }

    private fun bindClickListeners(partial: KudosPageFragment) {
        // Every page change, whether by swipe or by setCurrentItem, first tells the presenter
        // about the new position and then updates the tab highlight through showCount.
        pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                (getPartial() as KudosPageFragment).presenter.selectPage(position, false)
                showCount(position)
            }
        })

        tabOne?.setOnClickListener(ResetPageClickListener(partial))
        tabThree?.setOnClickListener(ConfirmClickListener(partial))
        tabTwo?.setOnClickListener(FirstPageClickListener(partial))
        actionOne?.setOnClickListener(ApplyClickListener(partial))
        actionTwo?.setOnClickListener(RefreshClickListener(partial))
        actionThree?.setOnClickListener(ShowPointsClickListener(partial))
    }

    /**
     * Enters edit mode visually. All tabs are disabled and tabThree animates its y to a value
     * equal to its own height. When that animation starts, the action panel slides in. The editing
     * flag only decides which actions appear: with editing true, actionOne and actionTwo become
     * GONE and disabled; with false, both are visible and enabled. actionThree is enabled in both
     * cases.
     */
    private fun setEditLayoutState(editing: Boolean, animated: Boolean) {
        tabOne?.isEnabled = false
        tabTwo?.isEnabled = false
        tabThree?.isEnabled = false
        // When animated, the tab moves over 600 ms and the panel over 300 ms after a 400 ms delay.
        // When not animated, every duration and delay is 0.
        tabThree?.animate()?.y(
            tabThree?.height?.toFloat() ?: 0f
        )?.setDuration(if (animated) 600L else 0L)?.setInterpolator(
            AnticipateInterpolator()
        )?.withStartAction {
            // Slides the bottom action panel up from the bottom edge of its parent.
            if (getPartial().isAdded) {
                // Example: a parent 1000 px tall and a panel 200 px tall start the panel at y 1000
                // and end it at y 800, flush with the bottom edge.
                val parentHeight = (bottomPanel?.parent as? View)?.height ?: 0
                val panelHeight = bottomPanel?.height ?: 0
                bottomPanel?.visibility = View.VISIBLE
                bottomPanel?.y = parentHeight.toFloat()
                bottomPanel?.animate()?.y((parentHeight - panelHeight).toFloat())
                    ?.setDuration(if (animated) 300L else 0L)
                    ?.setInterpolator(DecelerateInterpolator())
                    ?.setStartDelay(if (animated) 400L else 0L)
                    ?.start()
            }
        }?.start()
        // Callers pass presenter.isSelectable() here, not whether edit mode is on.
        actionOne?.visibility = if (editing) View.GONE else View.VISIBLE
        actionOne?.isEnabled = !editing
        actionTwo?.visibility = if (editing) View.GONE else View.VISIBLE
        actionTwo?.isEnabled = !editing
        actionThree?.isEnabled = true
    }

    private fun logFirstTabEvent() {
        (getPartial() as KudosPageFragment).schoolHost?.background?.analytics?.isHandled(LeaderboardLabel())
    }

    private fun logSecondTabEvent() {
        (getPartial() as KudosPageFragment).schoolHost?.background?.analytics?.isHandled(StudentListLabel())
    }

    override fun getPartial(): KudosPageFragment = partial as KudosPageFragment

    /**
     * Passes the flag straight to the student page presenter; nothing happens until the adapter
     * and its student fragment exist.
     */
    override fun setDisplayPointsEnabled(enabled: Boolean) {
        adapter?.studentsFragment?.presenter?.setEditable(enabled)
    }

    fun setAdapter(adapter: KudosClassPagerAdapter?) {
        this.adapter = adapter
    }

    /**
     * Does nothing if schoolHost is null. In edit mode the pager jumps to page 0 and swiping is
     * locked, so the user stays on the student page. Leaving edit mode unlocks swiping. The edit
     * layout is changed only when the student fragment exists. The instant flag is inverted into
     * the animated flag.
     */
    override fun setPermissions(editing: Boolean, instant: Boolean) {
        getPartial().schoolHost?.apply {
            if (editing) {
                adapter?.studentsFragment?.let {
                    it.presenter.setPermissions(true, !instant)
                    this@KudosPagerView.setEditLayoutState(getPartial().presenter.isSelectable(), !instant)
                }
                getPartial().presenter.selectPage(0, true)
                pager?.isUserInputEnabled = false
            } else {
                adapter?.studentsFragment?.let {
                    it.presenter.setPermissions(false, !instant)
                    resetEditLayout()
                }
                pager?.isUserInputEnabled = true
            }
            // Runs on both branches so the options menu is rebuilt for the new mode.
            invalidateOptionsMenu()
        }
    }

    /**
     * The same query, null included, goes to both pages: the student presenter by setName and the
     * leaderboard repository by its name field.
     */
    override fun setSearchQuery(query: String?) {
        adapter?.studentsFragment?.presenter?.setName(query)
        adapter?.leaderboardFragment?.eventsRepository?.name = query
    }

    override fun setSearchVisible(visible: Boolean) {
        // Applied only while the page fragment is attached; visible sets the student presenter's
        // editable flag and the leaderboard repository's isRefreshing flag.
        if (getPartial().isAdded) {
            adapter?.studentsFragment?.presenter?.setEditable(visible)
            adapter?.leaderboardFragment?.eventsRepository?.isRefreshing = visible
        }
    }

    override fun setToggle(toggle: SwitchCompat?) {
        switchCompat = toggle
    }

    /**
     * Builds the whole view tree. It must run before getRoot, because root is lateinit and throws
     * if read earlier. The order matters: root first, then the pager, the tab strip and the panel,
     * so later views draw above earlier ones. Click listeners are bound last, once the views
     * exist. Nothing is built when schoolHost is null.
     */
    fun initViews() {
        // The receiver of apply is schoolHost, so this.context below is the host's context.
        getPartial().schoolHost?.apply {
            root = ConstraintLayout(this.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                isFocusable = true
                isFocusableInTouchMode = true
            }

            pager = ViewPager2(this.context).apply {
                // The adapter is built and its fragments get their callbacks before it is given to
                // the pager, so the fragments are configured once the pager first shows them.
                id = IdRes.kudosPager
                this@KudosPagerView.setAdapter(KudosClassPagerAdapter(getPartial() as KudosPageFragment))
                this@KudosPagerView.adapter?.studentsFragment?.parentCallbacks = editModeListener
                this@KudosPagerView.adapter?.studentsFragment?.listener = this@KudosPagerView.studentsFragmentListener
                this@KudosPagerView.adapter?.leaderboardFragment?.setListener(this@KudosPagerView.leaderboardFragmentListener)
                adapter = this@KudosPagerView.adapter
                setPadding(
                    0,
                    0,
                    0,
                    root.resources.getDimensionPixelSize(DimenRes.f)
                )
                // A size of 0 by 0 with all four edges on the parent makes the pager fill the root
                // under ConstraintLayout's match-constraints rule.
                root.addView(this, ConstraintLayout.LayoutParams(0, 0).apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                })
            }

            // Inflated without attaching and then added with its own params. If the inflated root
            // is not a ViewGroup, the block is skipped and all three tab fields stay null.
            this@KudosPagerView.layoutInflater.inflate(LayoutIds.kudosTabsLayout, root, false).let { viewGroup ->
                (viewGroup as? ViewGroup)?.let { view ->
                    tabOne = view.findViewById<TextView>(ViewIds.studentsTab)?.apply {
                        setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(root.context, MenuItemIds.studentsTabIcon),
                            null,
                            null
                        )
                    }
                    tabThree = view.findViewById<TextView>(ViewIds.selectTab)?.apply {
                        setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(root.context, MenuItemIds.selectTabIcon),
                            null,
                            null
                        )
                    }
                    tabTwo = view.findViewById<TextView>(ViewIds.leaderboardTab)?.apply {
                        setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(root.context, MenuItemIds.leaderboardTabIcon),
                            null,
                            null
                        )
                    }
                    // Full width and its own height, pinned to the bottom of root.
                    root.addView(view, ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    })
                }
            }

            // This layout fills root, but only the panel inside it is hidden, and all three
            // actions start disabled until setEditLayoutState runs.
            this@KudosPagerView.layoutInflater.inflate(LayoutIds.kudosActionsLayout, root, false).let { viewGroup ->
                (viewGroup as? ViewGroup)?.let { view ->
                    bottomPanel = view.findViewById<View>(ViewIds.actionPanel)?.apply {
                        visibility = View.INVISIBLE
                    }
                    actionOne = bottomPanel?.findViewById<TextView>(ViewIds.givePointsAction)?.apply {
                        setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(root.context, MenuItemIds.givePointsIcon),
                            null,
                            null
                        )
                        isEnabled = false
                    }
                    actionTwo = bottomPanel?.findViewById<TextView>(ViewIds.deductPointsAction)?.apply {
                        setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(root.context, MenuItemIds.deductPointsIcon),
                            null,
                            null
                        )
                        isEnabled = false
                    }
                    actionThree = bottomPanel?.findViewById<TextView>(ViewIds.awardBadgeAction)?.apply {
                        setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(root.context, MenuItemIds.awardBadgeIcon),
                            null,
                            null
                        )
                        isEnabled = false
                    }
                    root.addView(view, ConstraintLayout.LayoutParams(0, 0).apply {
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    })
                }
            }

            // Runs last because the listeners attach to the pager, tab and action views assigned
            // above.
            this@KudosPagerView.bindClickListeners(getPartial() as KudosPageFragment)
        }
    }

    override fun clearSearch() {
        // Only sets the student presenter's isArchived flag to true; the leaderboard page and the
        // stored searchView are untouched.
        adapter?.studentsFragment?.presenter?.isArchived = true
    }

    fun getAdapter(): KudosClassPagerAdapter? {
        return adapter
    }

    /**
     * Moves to the tab's page without animation and marks the selected tab with an icon and background. It
     * also logs an analytics label for the page shown: student list for 0, leaderboard for any
     * other value. It does nothing when the fragment is detached.
     */
    override fun showCount(tab: Int) {
        if ((getPartial() as KudosPageFragment).isAdded) {
            pager?.setCurrentItem(tab, false)
            // Only 0 selects the student tab; any other index, such as 1 or 2, highlights tabTwo.
            // tabThree's look never changes here.
            if (tab == 0) {
                tabOne?.apply {
                    setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(root.context, MenuItemIds.studentsTabSelectedIcon),
                        null,
                        null
                    )
                    setBackgroundResource(MenuItemIds.selectedTabBackground)
                }
                tabTwo?.apply {
                    setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(root.context, MenuItemIds.leaderboardTabIcon),
                        null,
                        null
                    )
                    background = null
                }
                logSecondTabEvent()
            } else {
                tabOne?.apply {
                    setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(root.context, MenuItemIds.studentsTabIcon),
                        null,
                        null
                    )
                    background = null
                }
                tabTwo?.apply {
                    setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(root.context, MenuItemIds.leaderboardTabSelectedIcon),
                        null,
                        null
                    )
                    setBackgroundResource(MenuItemIds.selectedTabBackground)
                }
                logFirstTabEvent()
            }
        }
    }

    override fun getSearchView(): SearchView? {
        return searchView
    }

    override fun hideSearch() {
        // Only calls setFiltering(true) on the student presenter.
        adapter?.studentsFragment?.presenter?.setFiltering(true)
    }

    override fun showEmpty() {
        // Only sets isExpanded on the student presenter to true.
        adapter?.studentsFragment?.presenter?.isExpanded = true
    }

    override fun setSearchView(view: SearchView?) {
        searchView = view
    }

    /**
     * Gets edit-mode results from the student fragment through parentCallbacks. Being nested, it
     * can reach KudosPagerView's private pager and layout methods.
     */
    private class EditModeListener(
        private val partial: KudosPageFragment,
        private val pagerView: KudosPagerView
    ) : KudosFragmentHost.Callbacks {
        /**
         * Leaves edit mode with three false flags, then undoes the layout and swipe lock that
         * setPermissions or onFailure applied.
         */
        override fun onSuccess() {
            partial.schoolHost?.apply {
                partial.presenter.setEditMode(false, false, false)
                pagerView.resetEditLayout()
                pagerView.pager?.isUserInputEnabled = true
                invalidateOptionsMenu()
            }
        }

        override fun onFailure() {
            partial.schoolHost?.apply {
                // Guard: if edit mode is already on, nothing is redone, so the slide-in animation
                // and the page reset do not run twice.
                if (!partial.presenter.isEditMode) {
                    // Mirrors the editing branch of setPermissions, but always animates and does
                    // not call the student presenter's setPermissions.
                    partial.presenter.setEditMode(true, false, false)
                    pagerView.setEditLayoutState(
                        editing = partial.presenter.isSelectable(),
                        animated = true
                    )
                    partial.presenter.selectPage(0, true)
                    pagerView.pager?.isUserInputEnabled = false
                    invalidateOptionsMenu()
                }
            }
        }
    }
}
