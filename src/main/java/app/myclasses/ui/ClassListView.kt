/*
 * Builds and drives a tabbed screen that lists class groups in a three-column grid inside a
 * coordinator layout. The layout's app bar holds a tab strip and a footer with an action button.
 * createView must run first, because it assigns root and the view fields that the other methods
 * reach through null-safe calls. Incoming lists pass through the field filter in showItems, then
 * go either into a fresh FilterableAdapter or into an empty adapter with a message chosen from
 * repository state. Tab selection in setTitleRes tracks analytics, re-shows repository items and
 * posts a pending search query, while openItem and showEmptyState navigate through
 * schoolView.permissions.
 */
package app.myclasses.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.StepScreen
import app.base.BaseScreen
import app.format.resolveColor
import app.home.presenters.DetailPresenterFactory
import app.home.presenters.ListPresenterFactory
import app.myclasses.adapter.AdapterFilter
import app.labels.MyClassesLabel as ClassesTabEvent
import app.labels.FavouriteClassesLabel as GroupsTabEvent
import app.labels.AllClassesLabel as AllevikTabEvent
import myclasses.filter.MyClassesFilter as ClassGroupFilterImpl
import app.myclasses.parcel.FavouriteMyClassItem
import app.myclasses.res.ClassGroupsConstants
import app.myclasses.res.ClassGroupsStrings
import app.myclasses.ui2.MyClassesView
import app.navigation.args.FragmentContract
import app.navigation2.ClassGroupArguments
import app.navigation2.FeatureAccessArgs
import app.navigation2.FeedUpdateMode
import app.ui.viewholders.ItemViewHolderFactory
import adapter2.FilterableAdapter
import adapter.ItemFactory as ViewTypeFactory
import app.ui.listener.AdapterClickListener
import listeners.ActionClickListener
import listeners.TabSelectionListener
import app.navigation4.ColorRes
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import text.html.HtmlTextFormatter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import uk.co.pelrevan.android.db.entities.ClassGroup as MyClassesItem
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.MyClassesFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetFragmentIntent
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/**
 * Implements MyClassesView on top of BaseScreen; most methods read eventsRepository, handler,
 * schoolView or user from fragment on each call rather than caching them.
 */
class ClassListView(
    private val fragment: FragmentContract,
    layoutInflater: LayoutInflater,
    parent: ViewGroup?
) : BaseScreen(fragment, layoutInflater, parent), MyClassesView {

    /**
     * Null until createView inflates it, and also null if the inflated layout is not a TabLayout;
     * in that case tab setup and listener binding do nothing.
     */
    var tabLayout: TabLayout? = null
    private var refreshLayout: SwitchableSwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    var progressView: View? = null
    /**
     * Serves as both the loading text and the empty-state message; it is visible only while the
     * grid is hidden.
     */
    var titleView: TextView? = null
    var footerGroup: ViewGroup? = null
    private var actionButton: TextView? = null
    /**
     * Assigned only in createView, and only when schoolView is present; any later use of
     * root.context or root.resources before that throws UninitializedPropertyAccessException.
     */
    override lateinit var root: LinearLayout
    private var searchView: SearchView? = null
    /**
     * One Runnable instance, posted to fragment.handler after every grid or empty display so that
     * _runPendingGroup runs on a later handler turn, after the new adapter is in place.
     */
    private val groupPendingTask = Runnable { _runPendingGroup(fragment, this); }
    /**
     * Filters the raw list in showItems before it reaches any adapter; its result decides between
     * grid and empty state.
     */
    private val filter = ClassGroupFilterImpl(fragment.eventsRepository)

    /**
     * Builds a new adapter on each call, with view holders from ItemViewHolderFactory, two
     * presenter factories as item models and a click listener as choice mode.
     */
    private fun _createAdapter(context: Context, items:List<Any>):RecyclerView.Adapter<*> {
        val adapter = FilterableAdapter(context, ClassGroupsConstants.defaultItemType, items)
        adapter.setViewTypeProvider(ItemViewHolderFactory())

        val viewTypeFactories = ArrayList<ViewTypeFactory>()
        viewTypeFactories.add(DetailPresenterFactory(fragment))
        viewTypeFactories.add(ListPresenterFactory(fragment))
        adapter.setItemModels(viewTypeFactories)
        val clickListener = AdapterClickListener(adapter)
        adapter.setChoiceMode(clickListener)
        // This local AdapterFilter filters inside the adapter; running it at once with the
        // repository query means a rebuilt adapter starts out matching the current search text.
        val filter = AdapterFilter()
        adapter.setItemFilter(filter)
        filter.filter(fragment.eventsRepository.query)
        return adapter
    }

    /**
     * Replacing the adapter drops the old one's selection, so a stored repository selection is
     * re-applied afterwards through selectClassGroup.
     */
    private fun _showsItems(items:List<Any>) {
        titleView?.text = ""
        recyclerView?.visibility = View.VISIBLE
        titleView?.visibility = View.GONE
        recyclerView?.adapter = _createAdapter(root.context, items)
        val selectedItem = fragment.eventsRepository.selection
        if (selectedItem != null) {
            selectClassGroup(selectedItem)
        }
        fragment.handler.post(groupPendingTask)
    }

    /**
     * An empty adapter replaces the old one, so updateItem and selectClassGroup find no stale rows
     * while the empty message shows.
     */
    private fun _showEmpty() {
        recyclerView?.visibility = View.GONE
        titleView?.visibility = View.VISIBLE
        updateEmptyMessage(false)
        val adapter = _createAdapter(root.context, ArrayList<Any>())
        recyclerView?.adapter = adapter
        fragment.handler.post(groupPendingTask)
    }

    /**
     * Picks the first match: loading beats searching, searching beats tab position 1, and anything
     * else gets the no-classes text. For example, a search with no hits on tab 1 shows no-matches,
     * not no-favourites.
     */
    fun updateEmptyMessage(mode: Boolean) {
        val repo = fragment.eventsRepository
        if (repo.isLoading) {
            titleView?.text = fragment.getString(StringIds.loading)
        } else if (repo.isSearching) {
            titleView?.text = root.resources.getString(ClassGroupsStrings.noMatches)
        } else if (repo.position == 1) {
            titleView?.text = root.resources.getString(ClassGroupsStrings.noFavourites)
        } else {
            titleView?.text = root.resources.getString(ClassGroupsStrings.noClasses)
        }
    }

    /**
     * Nests a vertical LinearLayout root around one CoordinatorLayout, which holds the inflated
     * list content and an app bar carrying tabs and footer. Returns before touching root when
     * schoolView is null.
     */
    override fun createView() {
        val fragment = fragment as FragmentContract
        val schoolView = fragment.schoolView ?: return
        root = LinearLayout(schoolView.context)
        root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        root.orientation = LinearLayout.VERTICAL
        val parentLayout = CoordinatorLayout(schoolView.context)
        // Height 0 with weight 1.0 lets the coordinator take all vertical space the root has left.
        parentLayout.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f
        )
        parentLayout.setBackgroundColor(
            root.context.theme.resolveColor(root.context, ColorRes.backgroundColor)
        )
        val contentView = layoutInflater.inflate(LayoutIds.classList, parentLayout, false)
        recyclerView = contentView.findViewById<RecyclerView>(IdRes.recyclerView)
        recyclerView?.layoutManager = GridLayoutManager(schoolView.context, 3)
        recyclerView?.setPadding(
            root.resources.getDimensionPixelSize(DimenRes.contentPadding),
            root.resources.getDimensionPixelSize(DimenRes.contentPadding),
            root.resources.getDimensionPixelSize(DimenRes.contentPadding),
            root.resources.getDimensionPixelSize(DimenRes.contentPadding)
        )
        progressView = contentView.findViewById(IdRes.progress)
        titleView = contentView.findViewById<TextView>(IdRes.title)
        refreshLayout = contentView.findViewById<SwitchableSwipeRefreshLayout>(IdRes.swipeRefresh)
        // The swipe gesture is switched off; the refresh indicator is still driven from
        // setEnabled.
        refreshLayout?.setSwitchedOn(false)
        val pa = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // ScrollingViewBehavior places the content below the app bar and couples its scrolling to
        // it.
        pa.behavior = AppBarLayout.ScrollingViewBehavior()
        parentLayout.addView(contentView, pa)
        val appBar = layoutInflater.inflate(LayoutIds.appBar, parentLayout, false) as? AppBarLayout
        tabLayout = layoutInflater.inflate(LayoutIds.tabs, appBar, false) as? TabLayout
        // _tabTitles and addTabs read root.resources and root.context, so they must run after root
        // is assigned above.
        val titles = _tabTitles()
        addTabs(titles)
        // The same params object is used for both the tab strip and the footer, so both get
        // identical size and scroll flags.
        val flagsParams = AppBarLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        flagsParams.scrollFlags = 5
        appBar?.addView(tabLayout, flagsParams)
        footerGroup = layoutInflater.inflate(LayoutIds.footer, appBar, false) as? ViewGroup
        actionButton = footerGroup?.findViewById<TextView>(IdRes.actionButton)
        val text = root.context.getString(ClassGroupsStrings.actionText)
        // The resource string is parsed as HTML into a Spanned, so markup in it renders as
        // styling.
        actionButton?.text = HtmlTextFormatter().toSpanned(text)
        actionButton?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        appBar?.addView(footerGroup, flagsParams)
        parentLayout.addView(appBar, CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ))
        root.addView(parentLayout)
        // Bound last, after actionButton and tabLayout exist; if either is null its listener is
        // silently skipped.
        _bindTabListeners(fragment)
    }

    /**
     * Hides tabs and footer while refreshing and shows them otherwise; when the fragment has no
     * schoolView, nothing changes.
     */
    override fun setRefreshing(isRefreshing: Boolean) {
        val schoolView = (fragment as FragmentContract).schoolView ?: return
        if (isRefreshing) {
            tabLayout?.visibility = View.GONE
            footerGroup?.visibility = View.GONE
        } else {
            tabLayout?.visibility = View.VISIBLE
            footerGroup?.visibility = View.VISIBLE
        }
    }

    /**
     * Nulls are dropped before filtering. The analytics step counts the unfiltered input, so 10
     * items with 3 surviving the filter still report step 10.
     */
    override fun showItems(items: List<*>, isVisible: Boolean) {
        val filteredItems = filter.filter(items.filterNotNull().toMutableList())
        if (filteredItems.isNotEmpty()) {
            _showsItems(filteredItems)
        } else {
            _showEmpty()
        }

        // Tracking runs after the display, and only when both schoolView and its background exist.
        val schoolView =
            (fragment as FragmentContract).schoolView ?: return
        val page = schoolView.background ?: return
        val event = StepScreen(page)
        event.step = items.size
        page.analytics.track(event)
    }

    /**
     * Scans rows in order and selects the first FavouriteMyClassItem whose id equals the entity's.
     * It does nothing for a non-ClassGroup entity, a detached fragment, a missing list or a
     * non-FilterableAdapter.
     */
    fun selectClassGroup(entity: AppEntity) {
        val fragment = (this.fragment as FragmentContract)
        if (!fragment.isAdded) return
        val recyclerView = this.recyclerView ?: return
        if (recyclerView.adapter is FilterableAdapter) {
            val adapter = recyclerView.adapter as FilterableAdapter
            for (i in 0 until adapter.itemCount) {
                val item = adapter.getItem(i)
                if (entity is ClassGroup && item is FavouriteMyClassItem) {
                    if (entity.id == item.id) {
                        adapter.selectItem(item)
                        return
                    }
                }
            }
        }
    }

    /**
     * Instead of drawing an empty view, this navigates to MyClassesFragmentIntent with the data
     * access id, the selected child or null, true, the user's type and avatar, and ADD mode.
     */
    override fun showEmptyState() {
        val schoolView = (fragment as FragmentContract).schoolView ?: return
        val selectedChild = schoolView.selectedChild
        val child = if (selectedChild != null) {
            // The selected child is passed on through a new Profile filled by consume.
            val profile = Profile()
            profile.consume(selectedChild)
            profile
        } else {
            null
        }
        val fragment = (fragment as FragmentContract)
        schoolView.permissions?.navigateTo(
            MyClassesFragmentIntent(
                FeatureAccessArgs(fragment.eventsRepository.dataAccessId, child, true),
                fragment.user?.reducedType, fragment.user?.avatarImageUrl,
                FeedUpdateMode.ADD
            )
        )
    }

    override fun getRecyclerView(): RecyclerView? = recyclerView

    override fun getSearchView(): SearchView? = searchView

    /**
     * searchView stays null until this is called, and both pending-query helpers do nothing while
     * it is null.
     */
    override fun setSearchView(searchView: SearchView?) {
        this.searchView = searchView
    }

    /**
     * The retry callback is removed on every call first, so repeated enabling does not stack
     * retries from here. Enabling shows loading text and the spinner and schedules retryAction
     * after 60000 ms; disabling clears both and leaves no retry scheduled from this method.
     */
    override fun setEnabled(isEnabled: Boolean) {
        val fragment = fragment as FragmentContract
        val schoolView = fragment.schoolView ?: return

        fragment.handler.removeCallbacks(fragment.retryAction)
        // The top-margin reset applies only when progressView's params are FrameLayout params.
        if (isEnabled) {
            (progressView?.layoutParams as? FrameLayout.LayoutParams)?.topMargin = 0
            titleView?.text = fragment.getString(StringIds.loading)
            refreshLayout?.isRefreshing = true
            fragment.handler.postDelayed(fragment.retryAction, 60000L)
        } else {
            titleView?.text = ""
            refreshLayout?.isRefreshing = false
        }
    }

    /**
     * Selects the tab at position, marks its text1 view selected, tracks it, re-renders repository
     * items and posts the pending query. An out-of-range position yields a null tab, so only
     * tracking and re-rendering happen.
     */
    override fun setTitleRes(position: Int) {
        val fragment = fragment as FragmentContract
        val schoolView = fragment.schoolView ?: return

        val selectedTab = tabLayout?.getTabAt(position)
        selectedTab?.select()
        val selectedView = selectedTab?.customView?.findViewById<View>(android.R.id.text1) as? TextView
        if (selectedView != null) selectedView.isSelected = true
        // The tab index maps to analytics: 0 is classes, 1 is groups and 2 is allevik. Other
        // positions track nothing.
        _track(position)
        val classGroups = fragment.eventsRepository.items
        // A null repository list is shown as empty, which routes through _showEmpty.
        showItems(classGroups ?: ArrayList<Any>(), false)
        // Posted so the query is applied on a later handler turn, after showItems has installed
        // its adapter.
        fragment.handler.post {
            _runPendingQuery(this)
        }
    }

    /**
     * Does nothing when schoolView is null.
     */
    private fun _track(position: Int) {
        val schoolView = (fragment as FragmentContract).schoolView ?: return
        if (position == 0) {
            schoolView.background.analytics.track(ClassesTabEvent())
        } else if (position == 1) {
            schoolView.background.analytics.track(GroupsTabEvent())
        } else if (position == 2) {
            schoolView.background.analytics.track(AllevikTabEvent())
        }
    }

    /**
     * Existing tab listeners are cleared before adding, so repeated calls leave a single
     * TabSelectionListener; setOnClickListener replaces any earlier button listener.
     */
    private fun _bindTabListeners(fragment: FragmentContract) {
        actionButton?.setOnClickListener(ActionClickListener(fragment))
        tabLayout?.clearOnTabSelectedListeners()
        tabLayout?.addOnTabSelectedListener(TabSelectionListener(fragment))
    }

    /**
     * Rebuilds every tab from scratch with its own custom view. The first tab's divider is hidden,
     * so with three titles only tabs 1 and 2 show one.
     */
    private fun addTabs(titles: Array<String>) {
        val tabs = tabLayout ?: return
        tabs.removeAllTabs()
        val inflater = LayoutInflater.from(root.context)

        for (i in titles.indices) {
            // Inflated with a null parent, so the item layout's root layout params are not
            // applied.
            val customView =
                inflater.inflate(LayoutIds.tabItem, null, false) as? FrameLayout
            if (i == 0) {
                customView?.findViewById<View>(IdRes.tabDivider)?.visibility = View.GONE
            }
            val tab = tabs.newTab()
            tab.text = titles[i]
            tab.customView = customView
            tabs.addTab(tab)
        }
    }

    private fun _tabTitles(): Array<String> {
        val classes = root.resources.getString(StringIds.classes)
        val groups = root.resources.getString(StringIds.groups)
        val allevik = root.resources.getString(StringIds.allevik)
        // This order must match the positions used by _track: classes, groups, allevik.
        return arrayOf(classes, groups, allevik)
    }

    /**
     * Finds the row with the item's id and stops at the first match. On tab 1 an unfavourited row
     * is removed; otherwise its flag is set and only that position rebinds.
     */
    override fun updateItem(item: MyClassesItem, status: Boolean) {
        val adapter = (recyclerView?.adapter as? FilterableAdapter) ?: return
        for (i in 0 until adapter.itemCount) {
            val adapterItem = adapter.getItem(i) as FavouriteMyClassItem
            if (adapterItem.id == item.id) {
                val fragment = (this.fragment as FragmentContract)
                if (fragment.eventsRepository.position == 1 && !status) {
                    adapter.removeItem(adapterItem)
                } else {
                    adapterItem.isFavourite = status
                    adapter.notifyItemChanged(i)
                }
                return
            }
        }
    }

    /**
     * Copies id, name, year, leftAt and a new teacher-id list into a fresh ClassGroup. It then
     * opens WorksetFragmentIntent with that group, the selected child or null, 0, the user's type
     * and avatar, the item name and ADD mode.
     */
    override fun openItem(item: MyClassesItem) {
        val schoolView = (fragment as FragmentContract).schoolView ?: return
        val classGroup = ClassGroup.createEmpty()
        classGroup.id = item.id
        classGroup.name = item.name
        classGroup.year = item.year
        classGroup.leftAt = item.leftAt
        classGroup.setTeacherIds(ArrayList(item.getTeacherIds()))
        val selectedChild = schoolView.selectedChild
        val child = if (selectedChild != null) {
            val profile = Profile()
            profile.consume(selectedChild)
            profile
        } else {
            null
        }
        schoolView.permissions?.navigateTo(
            WorksetFragmentIntent(
                ClassGroupArguments(
                    (fragment as FragmentContract).eventsRepository.dataAccessId,
                    child,
                    0,
                    classGroup
                ), (fragment as FragmentContract).user?.reducedType,
                (fragment as FragmentContract).user?.avatarImageUrl, item.name, FeedUpdateMode.ADD
            )
        )
    }

    /**
     * Both helpers submit a non-empty repository subtitle to the search view, then call
     * setTitle(null) on the repository. Only _runPendingGroup first checks that the fragment is
     * added.
     */
    companion object {
        private fun _runPendingGroup(fragment: FragmentContract, view: ClassListView) {
            if (fragment.isAdded) {
                val searchView = view.searchView
                val repo = fragment.eventsRepository
                val pending = repo.subtitle
                if (!TextUtils.isEmpty(pending) && searchView != null) {
                    // Passing true submits the query as well as setting its text.
                    searchView.setQuery(pending, true)
                    repo.setTitle(null)
                }
            }
        }

        private fun _runPendingQuery(view: ClassListView) {
            val searchView = view.searchView
            val fragment = view.fragment as FragmentContract
            val repo = fragment.eventsRepository
            val pending = repo.subtitle
            if (!TextUtils.isEmpty(pending) && searchView != null) {
                searchView.setQuery(pending, true)
                repo.setTitle(null)
            }
        }
    }
}
