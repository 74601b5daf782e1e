/*
 * Builds and drives a class list screen: a vertical root holding a coordinator layout with a tab
 * app bar above a swipe-refresh list, filled with rows mapped from ClassGroup data. Data flows
 * from showClasses through itemMapper into showList or showEmptyList, and each of those builds a
 * fresh FilterableAdapter that reapplies the model's filter text and selection. The host's model
 * is the shared state: selection, pending search query, selected tab, favourites-only flag and the
 * cached class list. buildView must run first, because root is lateinit and most other methods
 * read root.context or root.resources. showClass edits favourite state in place and, after a
 * removal, fixes orphaned headers and re-styles rows by year group.
 */
package app.breakdown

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseScreen
import app.constants.ErrorCodes
import app.constants.ItemIds
import app.constants.ViewIds
import app.filter2.GroupedNameFilter
import app.format.ErrorHandler
import fragmentargs.HostFragment2
import app.format.TokenExpiryHandler
import app.format.resolveColor
import app.kudos.ClassesView
import app.kudos.args.ClassGroupHost
import app.kudos.items.ClassGroupModel
import app.kudos.mapping.ClassGroupMapper
import app.kudos.mapping.ClassGroupMapper2
import app.labels.AllClassesLabel
import app.labels.FavouriteClassesLabel
import app.labels.MyClassesLabel
import app.view.items.ListHeaderItemType
import adapter2.FilterableAdapter
import app.ui.listener.AdapterClickListener
import kudos.listeners.ClassTabSelectionListener
import presentation.binding.LessonPresenterFactory
import presentation.binding.HomeworkPresenterFactory
import tutorial.ProfileFilters
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.TutorialItem
import uk.co.pelrevan.android.ui.fragments.DefaultTutorialAlertDialogFragmentLegacy
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

/**
 * Every method reaches the host by casting partial to ClassGroupHost for its model, main-thread
 * handler, activities and strings.
 */
class ClassListPartial(
    partial: ClassGroupHost,
    inflater: LayoutInflater,
    group: ViewGroup?
) : BaseScreen(partial, inflater, group), ClassesView {
    override lateinit var root: LinearLayout
    override var searchView: SearchView? = null

    private 
    /**
     * One Runnable instance is posted by both showList and showEmptyList; it runs later on the
     * host handler, so it checks isAdded again at that time.
     */
    val queryRestorer = Runnable {
        restoreSearchQuery(partial, this)
    }
    var tabLayout: TabLayout? = null
    override var recyclerView: RecyclerView? = null

    var headerView: View? = null

    var emptyView: TextView? = null
    private var refreshLayout: SwitchableSwipeRefreshLayout? = null
        
    /**
     * Turns ClassGroup entities into ClassGroupModel rows, header rows included; selectItem and
     * showClass cast every adapter row to ClassGroupModel.
     */
    private val itemMapper: ClassGroupMapper2 = ClassGroupMapper(partial)

    /**
     * Receives every result code passed to showError once a base activity exists.
     */
    private val resultDispatcher: ErrorHandler = TokenExpiryHandler()
    
    private 
    /**
     * Holds the adapter most recently built by createAdapter; selectItem and showClass return
     * early while it is still null.
     */
    var adapter: FilterableAdapter? = null

    /**
     * Each call builds a new adapter with two row layouts, header-aware view types, both presenter
     * factories and click-driven choice mode. The name filter gets the model's favourites-only
     * flag and is run at once with the model's current filter text, so a rebuilt list keeps the
     * user's search. The new adapter replaces the field before it is returned.
     */
    private fun createAdapter(context: Context, list: List<Any>): RecyclerView.Adapter<*> {
        val items = FilterableAdapter(
            context,
            intArrayOf(
                ErrorCodes.listItem,
                app.navigation4.LayoutIds.headerRow
            ),
            list
        )
        items.setViewTypeProvider(ListHeaderItemType())
        items.setItemModels(
            arrayListOf(
                HomeworkPresenterFactory(partial as ClassGroupHost),
                LessonPresenterFactory(partial as ClassGroupHost)
            )
        )
        items.setChoiceMode(AdapterClickListener(items))
        val yearRanges = (partial as ClassGroupHost).getModel().isFavouritesOnly()
        val groupNameFilter = GroupedNameFilter(context, yearRanges)
        items.setItemFilter(groupNameFilter)
        groupNameFilter.filter((partial as ClassGroupHost).getModel().getFilterText())
        adapter = items
        return items
    }

    /**
     * Index 0 is the all tab and index 1 the favourites tab, matching updateEmptyMessage, where
     * selectedTab 1 picks the favourites message.
     */
    private fun getTabTitles(): Array<String> = arrayOf(
        root.resources.getString(app.navigation4.StringIds.all),
        root.resources.getString(app.navigation4.StringIds.favouritesTab)
    )

    private fun setupTabs(hostHandler: ClassGroupHost) {
        // Clearing first stops repeated calls from stacking several host listeners that would each
        // react to one tab change.
        tabLayout?.clearOnTabSelectedListeners()
        tabLayout?.addOnTabSelectedListener(ClassTabSelectionListener(hostHandler))
    }

    /**
     * Existing tabs are removed first, so calling again replaces the tabs rather than appending
     * duplicates.
     */
    private fun addTabs(titles: Array<String>) {
        tabLayout?.removeAllTabs()
        val inflater = LayoutInflater.from(root.context)
        titles.forEachIndexed { index, title ->
            val container = inflater.inflate(app.navigation4.LayoutIds.tabItem, null, false) as? FrameLayout
            if (index == 0) {
                // The first tab has no tab to its left, so its divider is hidden.
                container?.findViewById<View>(app.navigation4.IdRes.tabDivider)?.visibility = View.GONE
            }
            val tab = tabLayout?.newTab()
            tab?.setText(title)
            tab?.setCustomView(container)
            if (tab != null) {
                tabLayout?.addTab(tab)
            }
        }
    }

    /**
     * The search view gets the pending query and submits it, and the query is cleared only after
     * that. If the search view does not exist yet, the query stays pending for a later attempt.
     */
    private fun restoreSearchQuery(hostHandler: ClassGroupHost, backButtonHandler: ClassListPartial) {
        if (hostHandler.isAdded()) {
            val field = backButtonHandler.searchView

            val searchQuery = hostHandler.getModel().getPendingQuery()
            if (!TextUtils.isEmpty(searchQuery) && field != null) {
                field.setQuery(searchQuery, true)
                hostHandler.getModel().setPendingQuery(null)
            }
        }
    }
    /**
     * Same replay as restoreSearchQuery, but it reads the pending query straight from the host
     * model; showCount posts it after rebuilding the list.
     */
    private fun restoreSearchQueryDeferred(backButtonHandler: ClassListPartial) {
        val field = backButtonHandler.searchView
        val searchQuery = (partial as ClassGroupHost).getModel().getPendingQuery()

        if (!TextUtils.isEmpty(searchQuery) && field != null) {
            field.setQuery(searchQuery, true)
            (partial as ClassGroupHost).getModel().setPendingQuery(null)
        }
    }
    
    /**
     * Gives the group name shown for a row under the current favourites-only flag; showClass
     * compares it against the running year when it picks row styles.
     */
    private fun getFilterGroupName(group: ClassGroupModel): String? {
        return group.getFilterGroup(
            root.context, 
            (partial as ClassGroupHost).getModel().isFavouritesOnly()
        )
    }

    /**
     * The adapter is replaced before the saved selection is applied, because selectItem searches
     * the current adapter. The query replay is posted so it runs after this rebuild has finished.
     */
    private fun showList(list: List<Any>) {
        emptyView?.text = ""
        recyclerView?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        recyclerView?.adapter = createAdapter(root.context, list)
        val selectedClass = (partial as ClassGroupHost).getModel().selection
        if (selectedClass != null) {
            selectItem(selectedClass)
        }
        (partial as ClassGroupHost).getHandler().post(queryRestorer)
    }

    /**
     * An empty adapter is still installed, so the adapter field and its filter match what is on
     * screen and later lookups find no rows.
     */
    private fun showEmptyList() {
        recyclerView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        updateEmptyMessage(false)
        val list = ArrayList<Any>()
        val context = root.context
        val viewAdapter = createAdapter(context, list)
        recyclerView?.adapter = viewAdapter
        (partial as ClassGroupHost).getHandler().post(queryRestorer)
    }

    /**
     * Positions 0 to 2 map to labels. Any other position returns from the whole method without
     * tracking, because let is inline and the bare return leaves trackTabAnalytics.
     */
    private fun trackTabAnalytics(position: Int) {
        (partial as ClassGroupHost).getBaseActivity()?.let { ui ->
            val analyticsEvent = when (position) {
                0 -> AllClassesLabel()
                1 -> FavouriteClassesLabel()
                2 -> MyClassesLabel()
                else -> return
            }
            ui.background.analytics.track(analyticsEvent)
        }
    }

    /**
     * Without a host activity nothing is built and root stays uninitialised, so later calls that
     * read root would throw.
     */
    fun buildView() {
        (partial as ClassGroupHost).getHostActivity()?.let { activity ->
            root = LinearLayout(activity)
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT throughout this method.
            root.layoutParams = ViewGroup.LayoutParams(-1, -1)
            root.orientation = LinearLayout.VERTICAL

            val coordinatorLayout = CoordinatorLayout(activity)
            // Zero height with weight 1 makes the coordinator fill whatever height the root has
            // left.
            coordinatorLayout.layoutParams = LinearLayout.LayoutParams(-1, 0, 1.0f)
            coordinatorLayout.setBackgroundColor(
                root.context
                    .theme
                    .resolveColor(
                        root.context,
                        app.navigation4.ColorRes.screenBackground
                    )
            )

            // The content is inflated against the coordinator for its layout params but attached
            // later with ScrollingViewBehavior, which places it below the app bar and links its
            // scrolling to it.
            val content = layoutInflater.inflate(app.navigation4.LayoutIds.classList, coordinatorLayout, false)
            recyclerView = content.findViewById<RecyclerView>(app.navigation4.IdRes.recyclerView)
            recyclerView?.setLayoutManager(LinearLayoutManager(activity))

            recyclerView?.setPadding(
                root.resources.getDimensionPixelSize(app.navigation4.DimenRes.listPadding),
                root.resources.getDimensionPixelSize(app.navigation4.DimenRes.listPadding),
                root.resources.getDimensionPixelSize(app.navigation4.DimenRes.listPadding),
                root.resources.getDimensionPixelSize(app.navigation4.DimenRes.listPadding)
            )

            headerView = content.findViewById<View>(app.navigation4.IdRes.header)
            emptyView = content.findViewById<TextView>(app.navigation4.IdRes.emptyText)

            refreshLayout = content.findViewById(ViewIds.swipeRefresh)
            refreshLayout?.setSwitchedOn(false)

            val params = CoordinatorLayout.LayoutParams(-1, -1)
            params.setBehavior(AppBarLayout.ScrollingViewBehavior())
            coordinatorLayout.addView(content, params)

            val barLayout = layoutInflater.inflate(app.navigation4.LayoutIds.appBar, coordinatorLayout, false) as? AppBarLayout
            val tabsContent = layoutInflater.inflate(app.navigation4.LayoutIds.tab_layout, barLayout, false)
            tabLayout = tabsContent as? TabLayout
            addTabs(getTabTitles())
            val tabParams = AppBarLayout.LayoutParams(-1, -2).apply {
                // 5 combines the scroll and enter-always flags, so the tabs scroll off with the
                // list and come back on any upward scroll.
                setScrollFlags(5)
            }
            barLayout?.addView(tabLayout, tabParams)
            coordinatorLayout.addView(barLayout, CoordinatorLayout.LayoutParams(-1, -2))
            root.addView(coordinatorLayout)
            // The listener is attached after addTabs. Adding the first tab selects it, and that
            // selection therefore never reaches the host's listener.
            setupTabs(partial as ClassGroupHost)
        }
    }

    /**
     * Does a linear scan for the row whose id equals the ClassGroup id widened to Long, and
     * selects only the first match. Models that are not ClassGroup never match.
     */
    fun selectItem(model: AppEntity) {
        if (!(partial as ClassGroupHost).isAdded()) {
            return
        }
        val currentList = adapter ?: return
        val size = currentList.getItemCount()
        for (i in 0 until size) {
            val item = currentList.getItem(i)
            if (model is ClassGroup && model.id.toLong() == (item as ClassGroupModel).getId()) {
                currentList.selectItem(item)
                break
            }
        }
    }

    /**
     * Does nothing without a base activity. While loading, the header's top margin is set to 0 if
     * its params are FrameLayout params and the refresh spinner shows; when loading ends, the
     * spinner and empty text are cleared but the margin is left as it is.
     */
    override fun setLoading(isLoading: Boolean) {
        (partial as ClassGroupHost).getBaseActivity()?.let {
            if (isLoading) {
                val hv = headerView?.layoutParams as? FrameLayout.LayoutParams
                hv?.topMargin = 0
                emptyView?.text = (partial as ClassGroupHost).getString(
                    app.navigation4.StringIds.loading
                )
                refreshLayout?.setRefreshing(true)
            } else {
                emptyView?.text = ""
                refreshLayout?.setRefreshing(false)
            }
        }
    }

    /**
     * The loading text wins over everything else. Otherwise selectedTab 1 shows the no-favourites
     * text and any other value, for example 0, shows the no-classes text.
     */
    fun updateEmptyMessage(addAlpha: Boolean) {
        if ((partial as ClassGroupHost).getModel().isLoading()) {
            emptyView?.text = (partial as ClassGroupHost)
                .getString(app.navigation4.StringIds.loading)
        } else {
            val keycode = (partial as ClassGroupHost)
                .getModel()
                .selectedTab
            emptyView?.text = when {
                keycode == 1 -> {
                    root.resources.getString(ItemIds.noFavouriteClasses)
                }
                else -> {
                    root.resources.getString(ItemIds.noClasses)
                }
            }
        }
    }

    /**
     * Finds the row by id and stops there. In favourites-only mode, a class that is no longer a
     * favourite and does not list the model's teacher id is removed. Otherwise the row's flag is
     * updated in place, and in favourites-only mode the whole list is rebuilt as well.
     */
    override fun showClass(dataItem: ClassGroup, favourite: Boolean) {
        val currentList = adapter ?: return
        val size = currentList.getItemCount()
        var shouldRemove = false
        val partialHandler = partial as ClassGroupHost
        var needRedraw = false
        for (i in 0 until size) {
            val item = currentList.getItem(i)
            if ((item as ClassGroupModel).getId() == dataItem.id.toLong()) {
                val filterDisabled =
                    partialHandler.getModel().isFavouritesOnly()
                val containsUser = dataItem.getTeacherIds().contains(
                    partialHandler.getModel().getTeacherId()
                )
                if (filterDisabled && !favourite && !containsUser) {
                    currentList.removeItem(item)
                    shouldRemove = true
                } else {
                    item.isFavourite = favourite
                    currentList.notifyItemChanged(i)
                    needRedraw = filterDisabled
                }
                break
            }
        }
        if (shouldRemove) {
            // Drop a header that no longer has any items below it
            val itemCount = currentList.getItemCount()
            // A header is dropped when the next row is also a header, or when it is the last row
            // left. Only one header can be orphaned by a single removal, so the loop stops after
            // the first one it removes.
            for (i in 0 until itemCount) {
                val item = currentList.getItem(i) as ClassGroupModel
                val nextItem = if (i < currentList.getItemCount() - 1)
                    currentList.getItem(i + 1) as ClassGroupModel
                else
                    null
                // Example: rows [header 2023, A, header 2024, B] with B removed leave header 2024
                // as the last row, so it is dropped.
                if (nextItem != null) {
                    if (item.shouldUseAsHeader() && 
                        nextItem.shouldUseAsHeader()) {
                        currentList.removeItem(item)
                        break
                    }
                } else if (item.shouldUseAsHeader()) {
                    currentList.removeItem(item)
                    break
                }
            }
            // The count is read after any header removal, so the restyle loop covers only the rows
            // that remain.
            val sz = currentList.getItemCount()

            // Restyle each item by its position within its year group
            var this_year = ""
            for (i in 0 until sz) {
                val item = currentList.getItem(i) as ClassGroupModel
                val nextItem: ClassGroupModel?
                if (i < currentList.getItemCount() - 1)
                    nextItem = currentList.getItem(i + 1) as ClassGroupModel
                else
                    nextItem = null

                // The running year starts empty, so the first row starts a group. If each row's
                // filter group name equals its year, the years [2023, 2023, 2024] give TOP,
                // BOTTOM, ALL_IN_ONE.
                val sameYearAsPrevious = item.getYear() == this_year
                this_year = if (sameYearAsPrevious) this_year else item.getYear()

                val newStyle: ClassGroupModel.ClassGroupItemStyle
                if (!sameYearAsPrevious) {
                    if (nextItem != null) {
                        if (getFilterGroupName(nextItem) != this_year) {
                            newStyle =
                                ClassGroupModel.ClassGroupItemStyle.ALL_IN_ONE
                        } else {
                            newStyle = ClassGroupModel.ClassGroupItemStyle.TOP
                        }
                    } else {
                        newStyle = ClassGroupModel.ClassGroupItemStyle.ALL_IN_ONE
                    }
                } else {
                    if (nextItem != null) {
                        if (getFilterGroupName(nextItem) != this_year) {
                            newStyle =
                                ClassGroupModel.ClassGroupItemStyle.BOTTOM
                        } else {
                            newStyle = ClassGroupModel.ClassGroupItemStyle.MIDDLE
                        }
                    } else {
                        newStyle = ClassGroupModel.ClassGroupItemStyle.BOTTOM
                    }
                }
                // Only rows whose style actually changed are redrawn.
                if (item.itemStyle !== newStyle) {
                    item.itemStyle = newStyle
                    currentList.notifyItemChanged(i)
                }
            }
        } else if (needRedraw) {
            // Rebuilds from the model's cached classes; a null list becomes empty and ends in the
            // empty state.
            val classes = partialHandler.getModel().classes
            showClasses(ArrayList(classes.orEmpty()), false)
        }
    }

    override fun showClasses(
        data: ArrayList<ClassGroup>,
        flag: Boolean
    ) {
        // Any non-empty mapper output shows the list; an empty result shows the empty view with
        // its message.
        val students = itemMapper.buildItems(data)
        if (students.isNotEmpty()) {
            showList(students)
        } else {
            showEmptyList()
        }
    }

    override fun showEmpty() {
        // Returns without doing anything if no base activity is attached.
        val activity = (partial as ClassGroupHost).getBaseActivity() ?: return
        val profile: Profile? = activity.getProfileById(
            (partial as ClassGroupHost).getModel().dataAccessId
        )
        // Without a stored profile for the model's access id, the read-only kudos flag counts as
        // false.
        val isKudosAbility = profile != null && profile.isSchoolReadOnlyKudosPoints()
        
        val features = ProfileFilters.INSTANCE.getItems(isKudosAbility) as List<TutorialItem>
        // The preference is written only when there are tutorial items and isDialogShown returns
        // true for the dialog built from them under this tag.
        if (features.isNotEmpty() && 
            activity.isDialogShown(
                DefaultTutorialAlertDialogFragmentLegacy
                    .Factory
                    .create(features), "ALERT_TUTORIAL"
            )
        ) {
            // Mode 0 is Context.MODE_PRIVATE, and apply writes the flag asynchronously.
            val prefs = (partial as ClassGroupHost).getHostActivity()?.getSharedPreferences(
                "uk.co.pelrevan.android.SatchelApp", 
                0
            )
            if (prefs != null) {
                val editor = prefs.edit()
                editor.putBoolean("abilityKudos", true)
                editor.apply()
            }
        }
    }

    /**
     * With a base activity, the code goes to the activity first if it implements
     * ResultCodeHandler, then always to resultDispatcher; without one, nothing happens.
     */
    override fun showError(resultCode: String) {
        val activity = (partial as ClassGroupHost).getBaseActivity()
        if (activity != null) {
            (activity as? HostFragment2.ResultCodeHandler)?.handleResultCode(resultCode)
            resultDispatcher.handleError(
                activity,
                resultCode
            )
        }
    }

    override fun showCount(tabPosition: Int) {
        if ((partial as ClassGroupHost).getHostActivity() != null) {
            // Selecting the tab also notifies the host's tab listener attached in setupTabs.
            val currentTab = tabLayout?.getTabAt(tabPosition)
            currentTab?.select()
            
            val textView = currentTab?.getCustomView()?.findViewById<View>(
                android.R.id.text1
            ) as? TextView
            textView?.isSelected = true
            
            trackTabAnalytics(tabPosition)
            
            val activeList = (partial as ClassGroupHost).getModel().classes
            // This rebuild goes through showList or showEmptyList, which post queryRestorer before
            // the deferred restore below. Whichever applies the query first clears it, so the
            // other finds nothing to replay.
            showClasses(activeList ?: ArrayList(), false)
            (partial as ClassGroupHost)
                .getHandler()
                .post { 
                    restoreSearchQueryDeferred(this) 
                }
        }
    }
}
