/*
 * Builds, in code, a screen that lists a teacher's class groups under a row of three tabs, and
 * keeps that list in step with the fragment's model. createView assembles the layout once. Tab
 * changes and data updates then go through setEmptyStateVisibility and showClasses, which map the
 * model's class lists and swap in a fresh FilterableAdapter or an empty state. showClassItem edits
 * the current adapter in place when a favourite changes. The two companion helpers re-apply a
 * pending search query after a rebuild, posted to the fragment's handler, and adapter items are
 * cast to ClassListItem throughout.
 */
package app.attendance.register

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
import app.attendance.ClassListItem
import app.attendance.mapping.TeacherClassesMapper
import app.attendance.mapping.TeacherClassesMapperContract
import app.attendance.ui2.AttendanceTeacherClassesView
import app.attendance.listeners.RegisterTabSelectedListener
import app.base.BaseScreen
import app.format.TokenExpiryHandler
import app.format.resolveColor
import app.res.ids.ResIdsGroupE
import app.res.ids.ResIdsGroupG
import app.viewtypes.HeaderViewType
import adapter2.FilterableAdapter
import app.ui.listener.AdapterClickListener
import filters.ClassGroupsFilter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.priritec.attendance.ui.fragments.models.data.AttendanceTeacherClassesItem
import app.attendance.fragments.TeacherClassesFragment
import menu.ClassesAllLabel
import menu.ClassesFavouriteLabel
import menu.ClassesMyLabel
import menu.ClassesTodayLabel
import adapter.ItemFactory
import app.presenter4.ListPresenterFactory as ClassesFooterModel
import app.presenter4.DetailPresenterFactory as ClassesHeaderModel
import app.navigation4.ColorRes
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

class ClassGroupsView(
    partial: TeacherClassesFragment,
    inflater: LayoutInflater,
    group: ViewGroup?
) : BaseScreen(partial,inflater,group), AttendanceTeacherClassesView {

    /**
     * Casts the partial held by BaseScreen back to the fragment type passed to the constructor.
     */
    override fun getPartial(): TeacherClassesFragment = partial as TeacherClassesFragment

    /**
     * Assigned only inside createView when a host activity exists; reading it before that throws
     * UninitializedPropertyAccessException, and most methods here read it.
     */
    override lateinit var root: LinearLayout

    override var recyclerView: RecyclerView? = null

    var tabLayout: TabLayout? = null

    override var searchView: SearchView? = null

    /**
     * The adapter last built by createAdapter; showClassItem and selectGroup search and edit this
     * instance rather than asking the RecyclerView.
     */
    private var adapter: FilterableAdapter? = null

    private var swipeRefreshLayout: SwitchableSwipeRefreshLayout? = null

    var loadingView: View? = null

    /**
     * Returns without building anything when the fragment has no host activity, which leaves root
     * uninitialised.
     */
    override fun createView() {

        val currentPartial = getPartial()

        val ui = currentPartial.getHostActivity()

        if (ui != null) {

            root = LinearLayout(ui)

            root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            root.orientation = LinearLayout.VERTICAL

            // Height 0 with weight 1 makes it take all the height left in the vertical root.
            val target = CoordinatorLayout(ui)

            target.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1.0f
            )

            val returnColor = resolveColor(
                root.context.theme,
                root.context,
                ColorRes.screenBackground
            )

            target.setBackgroundColor(returnColor)

            // Inflated with attachToRoot false so that the CoordinatorLayout params built below
            // apply when it is added.
            val recyclerViewParent = layoutInflater.inflate(
                LayoutIds.classListContent,
                target,
                false
            )

            recyclerView = recyclerViewParent.findViewById(IdRes.recyclerView)
            recyclerView?.layoutManager = LinearLayoutManager(ui)
            recyclerView?.setPadding(
                root.resources.getDimensionPixelSize(DimenRes.listPadding),
                root.resources.getDimensionPixelSize(DimenRes.listPadding),
                root.resources.getDimensionPixelSize(DimenRes.listPadding),
                root.resources.getDimensionPixelSize(DimenRes.listPadding)
            )

            loadingView = recyclerViewParent.findViewById(IdRes.loadingView)

            messageView = recyclerViewParent.findViewById(IdRes.messageView)

            swipeRefreshLayout = recyclerViewParent.findViewById(IdRes.swipeRefresh)
            // Starts with setSwitchedOn(false); after this, setLoading only changes its refreshing
            // state.
            swipeRefreshLayout?.setSwitchedOn(false)

            val params = CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // ScrollingViewBehavior lays the list out below the app bar and lets the list's
            // scrolling move the bar.
            params.setBehavior(AppBarLayout.ScrollingViewBehavior())

            target.addView(recyclerViewParent, params)

            val tabsParent = layoutInflater.inflate(
                LayoutIds.appBar,
                target,
                false
            ) as? AppBarLayout

            // Inflated against the app bar only for its layout params; it is attached to the bar
            // further down.
            tabLayout = layoutInflater.inflate(
                LayoutIds.tabs,
                tabsParent,
                false
            ) as? TabLayout

            // Needs root to be assigned already, because getTabTitles reads its strings through
            // root.resources.
            addTabs(getTabTitles())

            val appParams = AppBarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // With SCROLL and ENTER_ALWAYS the tabs scroll away with the list and come back as
            // soon as the list scrolls the other way.
            appParams.setScrollFlags(
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            )

            tabsParent?.addView(tabLayout, appParams)

            target.addView(
                tabsParent,
                CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )

            root.addView(target)

            // Added after the tabs, so TabLayout's automatic selection of the first tab added is
            // not reported to RegisterTabSelectedListener.
            addTabListener(currentPartial)

        }

    }

    /**
     * Clears existing tabs first so that repeated calls do not duplicate them. Each tab gets an
     * inflated tabItem custom view, and only the first hides its divider, so no divider shows
     * before the first tab.
     */
    private fun addTabs(tabs: Array<String>) {
        tabLayout?.removeAllTabs()
        val inflater = LayoutInflater.from(root.context)
        val tabLength = tabs.size
        for (i in 0 until tabLength) {
            val layout = inflater.inflate(LayoutIds.tabItem, null, false) as? FrameLayout
            if (i == 0) {
                layout?.findViewById<View>(IdRes.tabDivider)?.visibility = View.GONE
            }
            val newTab = tabLayout?.newTab()
            newTab?.setText(tabs[i])
            newTab?.setCustomView(layout)
            if (newTab != null) tabLayout?.addTab(newTab)
        }
    }

    /**
     * The order fixes the tab positions: 0 today, 1 my classes, 2 favourites, matching the labels
     * in trackTabAnalytics.
     */
    private fun getTabTitles(): Array<String> {
        return arrayOf(
            root.resources.getString(StringIds.todayTab),
            root.resources.getString(StringIds.myClassesTab),
            root.resources.getString(StringIds.favouritesTab)
        )
    }

    private fun addTabListener(partial: TeacherClassesFragment) {
        // Clearing first keeps a single RegisterTabSelectedListener even if this runs again.
        tabLayout?.clearOnTabSelectedListeners()
        tabLayout?.addOnTabSelectedListener(
            RegisterTabSelectedListener(
                partial
            )
        )
    }

    var messageView: TextView? = null

    /**
     * Selects the tab at position, then rebuilds the list from the model's full and today class
     * lists, treating null lists as empty. For an out-of-range position getTabAt returns null, so
     * no tab changes, but analytics and the rebuild still run. The pending search query is applied
     * on a later pass of the fragment's handler, after this rebuild returns.
     */
    override fun setEmptyStateVisibility(position: Int){

        val currentPartial = getPartial()

        if (currentPartial.getHostActivity() != null) {
            val tab = tabLayout?.getTabAt(position)
            tab?.select()
            // Looks up the standard text1 TextView inside the tab's custom view; if either is
            // missing, the selected state is skipped.
            val tabTextView = tab?.getCustomView()
                ?.findViewById<View>(android.R.id.text1) as? TextView
            tabTextView?.setSelected(true)
            trackTabAnalytics(position)

            val clases = currentPartial
                .getModel()
                .getClasses() ?: ArrayList()
            val todayClasses = currentPartial
                .getModel()
                .getTodayClasses() ?: ArrayList()

            showClasses(clases, todayClasses, false)

            currentPartial.getHandler().post {
                applySearchQuery(this)
            }

        }
    }

    /**
     * Positions 0 to 3 each map to one analytics label; any other position, or a missing school
     * host, tracks nothing.
     */
    private fun trackTabAnalytics(position: Int) {
        val ui = getPartial().getSchoolHost()
        if (ui != null) {
            when (position) {
                0 -> ui.getBackground().getAnalytics().track(ClassesTodayLabel())
                1 -> ui.getBackground().getAnalytics().track(ClassesMyLabel())
                2 -> ui.getBackground().getAnalytics().track(ClassesFavouriteLabel())
                3 -> ui.getBackground().getAnalytics().track(ClassesAllLabel())
            }
        }
    }

    /**
     * Uses the class-item and list-item layouts, a header view type provider, header and footer
     * item models (ClassesHeaderModel and ClassesFooterModel are import aliases of
     * DetailPresenterFactory and ListPresenterFactory), and click-driven selection. The filter
     * gets the model's favourites-only flag and runs at once with the model's stored filter text,
     * so the new list opens already filtered. The result also replaces the adapter field.
     */
    private fun createAdapter(
        context: Context,
        result: List<Any>
    ): RecyclerView.Adapter<*> {
        val layoutIds = intArrayOf(
            ResIdsGroupE.classItem,
            LayoutIds.listItem
        )
        val newAdapter =
            FilterableAdapter(
                context,
                layoutIds,
                result
            )
        newAdapter.setViewTypeProvider(HeaderViewType())
        val staticItems = ArrayList<ItemFactory>()
        staticItems.add(
            ClassesHeaderModel(
                getPartial()
            )
        )
        staticItems.add(
            ClassesFooterModel(
                getPartial()
            )
        )
        newAdapter.setItemModels(staticItems)
        newAdapter.setChoiceMode(
            AdapterClickListener(
                newAdapter
            )
        )
        val byFavourites = getPartial().getModel().isFavouritesOnly()
        val favouritesFilter =
            ClassGroupsFilter(root.context, byFavourites)
        newAdapter.setItemFilter(favouritesFilter)
        favouritesFilter.filter(
            getPartial().getModel().getFilterText()
        )
        adapter = newAdapter
        return newAdapter
    }

    /**
     * Shows the list and hides the message, installs a fresh adapter, then re-selects the model's
     * current selection if one is set. The query restore is posted, so it runs after this method
     * returns.
     */
    private fun showResults(result: List<Any>) {

        messageView?.text = ""

        recyclerView?.visibility = View.VISIBLE
        messageView?.visibility = View.GONE

        recyclerView?.adapter = createAdapter(root.context, result)

        val groupSelected = getPartial().getModel().selection
        if (groupSelected != null) {
            selectGroup(groupSelected)
        }

        getPartial().getHandler().post(queryRestorer)

    }

    /**
     * An empty adapter is still installed, so the adapter field never keeps rows from an earlier
     * list; selectGroup and showClassItem then find nothing.
     */
    private fun showEmptyState() {

        recyclerView?.visibility = View.GONE
        messageView?.visibility = View.VISIBLE

        updateEmptyMessage(false)
        val newAdapter: RecyclerView.Adapter<*> =
            createAdapter(root.context, ArrayList<Any>())
        recyclerView?.adapter = newAdapter

        getPartial().getHandler().post(queryRestorer)

    }

    /**
     * Shows the loading text while the model reports loading, and the no-classes text otherwise.
     */
    fun updateEmptyMessage(isFiltering: Boolean) {
        val partial = getPartial()
        if (partial.getModel().isLoading) {
            messageView?.text = partial.getString(StringIds.loading)
        } else {
            messageView?.text = root.resources.getString(ResIdsGroupG.noClasses)
        }
    }

    /**
     * The group name used for item styling; getFilterGroup is passed the favourites-only flag, so
     * grouping follows that setting.
     */
    private fun getFilterGroupName(item: ClassListItem): String {
        val getFavouritesClasses = getPartial().getModel().isFavouritesOnly()
        return item.getFilterGroup(root.context, getFavouritesClasses)
    }

    /**
     * Does nothing if the fragment is detached or no adapter exists yet. Scans rows in order and
     * selects the first one whose id matches. The ClassListItem cast is reached only when model is
     * a ClassGroup, so other entity types never match.
     */
    fun selectGroup(model: AppEntity) {
        if (getPartial().isAdded()) {
            val updateList = adapter ?: return
            val itemListCount = updateList.getItemCount()
            for (i in 0 until itemListCount) {
                val item = updateList.getItem(i)
                if (model is ClassGroup && model.id == (item as ClassListItem).getId()) {
                    updateList.selectItem(item)
                    return
                }
            }
        }
    }

    /**
     * Updates the row whose id equals dataItem.id; if no row matches, nothing changes. With the
     * favourites-only filter on, un-favouriting a class the teacher does not teach removes that
     * row and tidies the list in place. Any other change under that filter updates the row and
     * then rebuilds the whole list through showClasses. Without the filter, only the row is
     * updated and redrawn.
     */
    override fun showClassItem(
        dataItem: AttendanceTeacherClassesItem,
        isFavourite: Boolean
    ) {

        val partial = getPartial()
        var isChangeOutsideFav = false
        var isFavFilterAndOptionChanged = false

        val updateList = adapter

        if (updateList != null) {

            val itemListCount = updateList.getItemCount()

            for (i in 0 until itemListCount) {

                val thisListItem: ClassListItem =
                    updateList.getItem(i) as ClassListItem

                // Find matching ID.
                if (thisListItem.getId() == dataItem.id) {

                    val favesFilterOn =
                        partial.getModel().isFavouritesOnly()
                    val taughtByMe =
                        dataItem.teacherIds.contains(
                            partial.getModel().getTeacherId()
                        )

                    if (favesFilterOn) {
                        // If the favourites filter is active and the user has deselected a
                        // class that they do not teach, remove it from the list.
                        if (!isFavourite && !taughtByMe) {
                            // Remove item.
                            updateList.removeItem(thisListItem)
                            // Breaking here skips the isFavourite update below, since the row is
                            // already gone.
                            isChangeOutsideFav = true
                            break
                        } else {
                            isFavFilterAndOptionChanged = true
                        }
                    }

                    thisListItem.isFavourite = isFavourite
                    updateList.notifyItemChanged(i)

                    break

                }

            }

            // Only a removal can leave two group headers next to each other, or a lone header at
            // the end, so headers are tidied and item styles recomputed only in that case.
            if (isChangeOutsideFav) {

                // Removes at most one header: the first header directly followed by another
                // header, or a header left last. Example: removing b1 from [header A, a1, header
                // B, b1] leaves header B last, so it goes. Removing a1 instead leaves header A
                // next to header B, so header A goes.
                val itemCount = updateList.getItemCount()

                for (i in 0 until itemCount) {

                    val item = updateList.getItem(i) as ClassListItem
                    val nextItem =
                        if (i < updateList.getItemCount() - 1)
                            updateList.getItem(i + 1) as ClassListItem
                        else
                            null

                    if (nextItem != null) {
                        if (item.shouldUseAsHeader() && nextItem.shouldUseAsHeader()) {
                            // Remove header.
                            updateList.removeItem(item)
                            break
                        }
                    } else if (item.shouldUseAsHeader()) {
                        updateList.removeItem(item)
                        break
                    }

                }

                // Group starts are found by comparing each row's group name with the previous one.
                // The first row of a group gets TOP, or ALL_IN_ONE if the next row is in another
                // group or there is none. Later rows get MIDDLE, or BOTTOM when the next row
                // leaves the group or is missing. Groups A, A, B give TOP, BOTTOM, ALL_IN_ONE, and
                // only rows whose style changes are redrawn.
                var currentGroup = ""

                for (i in 0 until updateList.getItemCount()) {

                    val item = updateList.getItem(i) as ClassListItem
                    val nextItem =
                        if (i < updateList.getItemCount() - 1)
                            updateList.getItem(i + 1) as ClassListItem
                        else null
                    val itemGroup = getFilterGroupName(item)
                    val isSameGroup = itemGroup == currentGroup

                    if (!isSameGroup) {
                        currentGroup = itemGroup
                    }

                    val newStyle =
                        if (!isSameGroup) {
                            if (nextItem != null) {
                                if (getFilterGroupName(nextItem) != currentGroup) {
                                    ClassListItem.ItemStyle.ALL_IN_ONE
                                } else {
                                    ClassListItem.ItemStyle.TOP
                                }
                            } else {
                                ClassListItem.ItemStyle.ALL_IN_ONE
                            }
                        } else {
                            if (nextItem != null) {
                                if (getFilterGroupName(nextItem) != currentGroup) {
                                    ClassListItem.ItemStyle.BOTTOM
                                } else {
                                    ClassListItem.ItemStyle.MIDDLE
                                }
                            } else {
                                ClassListItem.ItemStyle.BOTTOM
                            }
                        }

                    if (item.itemStyle != newStyle) {
                        item.itemStyle = newStyle
                        updateList.notifyItemChanged(i)
                    }

                }

            } else if (isFavFilterAndOptionChanged) {
                // Rebuilds the whole list, treating null model lists as empty; this also installs
                // a new adapter.
                val allClasses =
                    partial.getModel().getClasses() ?: emptyList()
                val allClassesToday =
                    partial.getModel().getTodayClasses() ?: emptyList()
                showClasses(allClasses, allClassesToday,  false)
            }

        }

    }

    /**
     * Does nothing without a host activity. While loading, it zeroes the loading view's top margin
     * only if its params are FrameLayout.LayoutParams, shows the loading text and turns the
     * refresh indicator on. Otherwise it clears the text and stops the indicator.
     */
    override fun setLoading(loading: Boolean) {
        if (getPartial().getHostActivity() != null) {
            if (loading) {
                (loadingView?.layoutParams as? FrameLayout.LayoutParams)?.topMargin = 0
                messageView?.text = getPartial().getString(StringIds.loading)
                swipeRefreshLayout?.setRefreshing(true)
            } else {
                messageView?.text = ""
                swipeRefreshLayout?.setRefreshing(false)
            }
        }
    }

    /**
     * mapper merges the full and today lists into one list of rows. An empty result shows the
     * empty state, and any other result is shown as rows.
     */
    override fun showClasses(data: List<AttendanceTeacherClassesItem>,
                             todayData: List<AttendanceTeacherClassesItem>,
                             isLoading: Boolean) {

        val result = mapper.map(data, todayData)

        if (result.isNotEmpty()) {
            showResults(result)
        } else {
            showEmptyState()
        }

    }

    /**
     * Ignored when the fragment has no school host. One no-connection result code opens a default
     * alert with the no-connection text and an OK button. Any other code becomes the host's title
     * and is passed to tokenExpiryHandler.
     */
    override fun showMessage(resultCode: String) {

        val partial = getPartial()
        val ui = partial.getSchoolHost()

        if (ui != null) {

            if (resultCode == "ASYNC/class_group_collection/webNoConnection") {
                val ui2 = partial.getSchoolHost()
                ui2?.navigateTo(
                    ActionType.ALERT_DEFAULT,
                    0,
                    root.context.getString(ResIdsGroupG.noConnection),
                    StringIds.alertOk,
                    0,
                    0,
                    null
                )
            } else {
                ui.setTitle(resultCode)
                tokenExpiryHandler.handleError(ui, resultCode)
            }

        }

    }

    private val mapper : TeacherClassesMapperContract =
        TeacherClassesMapper(partial)

    private val tokenExpiryHandler = TokenExpiryHandler()

    // Puts a pending search query back into the search view.
    private val queryRestorer = Runnable { restoreSearchQuery(partial, this) }

    companion object {

        /**
         * Fills the search view with the model's pending query and submits it, then clears the
         * pending query so it is applied only once. If the fragment is not added, the query is
         * empty or the search view is missing, the pending query is kept for a later call.
         */
        private fun restoreSearchQuery(
            partial: TeacherClassesFragment,
            view: ClassGroupsView
        ) {

            if (partial.isAdded()) {
                val defaultSearchText =
                    view.searchView
                val previousSearchQuery =
                    partial.getModel().getPendingSearchQuery()
                if (
                    !TextUtils.isEmpty(previousSearchQuery) &&
                    defaultSearchText != null
                ) {
                    defaultSearchText.setQuery(previousSearchQuery, true)
                    partial.getModel().setPendingSearchQuery(null)
                }
            }

        }

        /**
         * Works like restoreSearchQuery but skips the isAdded check; setEmptyStateVisibility posts
         * this one.
         */
        private fun applySearchQuery(
            view: ClassGroupsView
        ) {
            val partial = view.getPartial()
            val defaultSearchText = view.searchView
            val previousSearchQuery = partial.getModel().getPendingSearchQuery()
            if (
                !TextUtils.isEmpty(previousSearchQuery) &&
                defaultSearchText != null
            ) {
                defaultSearchText.setQuery(
                    partial.getModel().getPendingSearchQuery(),
                    true
                )
                partial.getModel().setPendingSearchQuery(null)
            }
        }

    }

}
