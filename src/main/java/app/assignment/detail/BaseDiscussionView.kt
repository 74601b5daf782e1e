/*
 * Builds a discussion screen in code: a vertical root holding a coordinator with the inflated list
 * (recycler, empty text, swipe refresh) above an inflated comment input row. buildViews must run
 * first, because root is lateinit and every other method reads the views it finds. showItems then
 * groups and reverses the items, and either installs a fresh FilterableAdapter on a
 * bottom-anchored list or shows the empty message. setRefreshing sends the text from
 * getCommentText through the discussion view model. Subclasses adjust behaviour through the open
 * hooks, and several methods return early when the component has no host activity.
 */
package app.assignment.detail

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.transition.TransitionManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.priritec.workset.ui.fragments.DiscussionFragmentComponent
import app.base.BaseScreen
import app.factories2.WorksetPresenterFactory
import app.factory.AttachmentIdItemFactory
import app.items.DataAccessItemType
import app.itemlists.DiscussionDateGrouper
import app.itemlists.DiscussionListContract
import app.submissions.view.DiscussionView
import app.ui.listeners4.ListFocusListener
import app.ui.listeners4.RefreshListener
import app.ui.listeners4.ToggleClickListener2
import adapter.ItemFactory
import adapter2.FilterableAdapter
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import app.navigation4.ColorRes2
import app.config.ImageIds
import app.config.RequestCodes
import app.config.TabIds
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/**
 * The component supplies the host activity, current user, events repository and discussion view
 * model that every step below reads.
 */
abstract class BaseDiscussionView(
    private val component: DiscussionFragmentComponent,
    inflater: LayoutInflater,
    group: ViewGroup?
) : BaseScreen(component, inflater, group), DiscussionView {

    /**
     * Assigned by buildViews from the inflated layout and null before then; the setter lets
     * callers swap it, and attachListeners only reaches the instance present at build time.
     */
    private var refreshLayout: SwitchableSwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    fun getContentView(): View? {
        return contentView
    }

    fun setContentView(view: View?) {
        contentView = view
    }

    /**
     * setEnabled resets its top margin only when its layout params are FrameLayout params;
     * otherwise that step does nothing.
     */
    private var contentView: View? = null
    var emptyText: TextView? = null
        set(value) {
            field = value
        }
    /**
     * Holds the whole inflated comment row, so hideInput and subclasses can hide the field and
     * send button together; only this class assigns it.
     */
    protected var inputContainer: View? = null
        private set
    protected var inputField: EditText? = null
        private set
    private var sendButton: View? = null
    override lateinit var root: LinearLayout
    private var adapter: FilterableAdapter? = null
    /**
     * Groups raw discussion items before display; displayItems reverses its output.
     */
    private val itemMapper: DiscussionListContract

    init {
        itemMapper = DiscussionDateGrouper(component)
    }

    override fun setTitle(resultCode: String) {
        // no-op by default
    }

    override fun getRefreshLayout(): SwitchableSwipeRefreshLayout? {
        return refreshLayout
    }

    fun setRefreshLayout(layout: SwitchableSwipeRefreshLayout?) {
        refreshLayout = layout
    }

    override fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    fun setRecyclerView(view: RecyclerView?) {
        recyclerView = view
    }


    /**
     * Returns before building anything when there is no host activity, which leaves the lateinit
     * root unassigned.
     */
    override fun buildViews() {
        val fragment = component
        val host = fragment.hostActivity() ?: return

        root = LinearLayout(host.context)
        root.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        root.orientation = LinearLayout.VERTICAL
        root.fitsSystemWindows = true

        val content = CoordinatorLayout(host.context)
        // Height 0 with weight 1 lets the list area take all the height the WRAP_CONTENT input row
        // leaves below it.
        content.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)

        // Inflated against content for correct layout params but not attached; it is added below
        // with coordinator params carrying a scrolling behaviour.
        val view = layoutInflater.inflate(LayoutIds.discussionList, content, false)
        recyclerView = view.findViewById(IdRes.recyclerView)
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(host.context)
        }
        contentView = view.findViewById(IdRes.contentView)
        emptyText = view.findViewById(IdRes.emptyText)
        // The empty-state icon is only set on API levels above LOLLIPOP, so on LOLLIPOP and below
        // the message shows as plain text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            val drawable = ContextCompat.getDrawable(root.context, ImageIds.emptyDiscussionIcon)
            emptyText?.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
            emptyText?.compoundDrawablePadding =
                root.context.resources.getDimensionPixelSize(DimenRes.emptyIconPadding)
        }
        refreshLayout = view.findViewById(IdRes.swipeRefresh)
        // Four colours cycle in the spinner, with the primary one listed twice.
        refreshLayout?.setColorSchemeResources(
            ColorRes2.refreshColorPrimary,
            ColorRes2.refreshColorPrimary,
            ColorRes2.refreshColorSecondary,
            ColorRes2.refreshColorTertiary
        )
        val params = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // ScrollingViewBehavior positions the list relative to an AppBarLayout that shares its
        // coordinator, if one is present.
        params.behavior = AppBarLayout.ScrollingViewBehavior()
        content.addView(view, params)
        root.addView(content)

        val inputLayout = layoutInflater.inflate(LayoutIds.commentInput, root, false)
        inputContainer = inputLayout
        inputField = inputLayout?.findViewById(IdRes.commentField)
        sendButton = inputLayout?.findViewById(IdRes.sendButton)
        // INVISIBLE keeps the button's space in the row; showItems shows it only when the field
        // has focus.
        sendButton?.visibility =
            View.INVISIBLE

        val inputParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        root.addView(inputContainer, inputParams)
        // Runs last because attachListeners uses null-safe calls on the found views and would skip
        // any view not yet assigned.
        attachListeners(fragment)
    }

    fun onDestroyView() {

    }

    /**
     * Each call makes a new adapter with two layout ids, a view type provider and two item
     * factories, all keyed by the repository's dataAccessId, and stores it in the adapter field.
     */
    private fun createAdapter(context: Context, user: User, items: MutableList<Any>): RecyclerView.Adapter<*> {
        val listAdapter = FilterableAdapter(
            context,
            intArrayOf(TabIds.worksetItem, LayoutIds.attachmentItem),
            items
        )
        listAdapter.setViewTypeProvider(
            DataAccessItemType(
                (component.eventsRepository.dataAccessId)
            )
        )
        val workset = ArrayList<ItemFactory>()
        workset.add(WorksetPresenterFactory(component))
        workset.add(
            AttachmentIdItemFactory(
                component,
                (component.eventsRepository.dataAccessId)
            )
        )
        listAdapter.setItemModels(
            workset
        )
        adapter = listAdapter
        return listAdapter
    }

    /**
     * True shows the loading text and starts the spinner; false blanks the text and stops it.
     */
    override fun setEnabled(enabled: Boolean) {
        if (component.hostActivity() == null) {
            return
        }
        if (enabled) {
            val lp = contentView?.layoutParams as? FrameLayout.LayoutParams
            lp?.apply {
                topMargin = 0
            }
            emptyText?.setText(component.getString(StringIds.loadingMessage))
            refreshLayout?.setRefreshing(true)
        } else {
            emptyText?.setText("")
            refreshLayout?.setRefreshing(false)
        }
    }

    /**
     * Posts the current comment, under the repository's dataAccessId and id, only when it is
     * non-empty, then clears the field; with the base getCommentText nothing is sent.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (component.hostActivity() == null) {
            return
        }
        val comment = getCommentText()
        if (!TextUtils.isEmpty(comment)) {
            component.discussionViewModel.addDiscussionComment(component.eventsRepository.dataAccessId, component.eventsRepository.id, comment)
            inputField?.setText("")
        }
    }

    /**
     * Without a signed-in user no list is shown and only the input row is hidden.
     */
    override fun showItems(discussionItems: ArrayList<Any>, blockLearnerReplies: Boolean) {
        val host = component.hostActivity()
        if (host == null) {
            return
        }
        val user = component.user
        if (user != null) {
            onBindStarted()
            displayItems(discussionItems)
            val padding =
                    root.context.resources.getDimensionPixelSize(
                        DimenRes.commentInputStartPadding
                    )
            // Only the start padding changes; the other sides are read back from the parent so
            // they keep their current values.
            val parent =
                inputField?.parent as? ViewGroup
            parent?.setPadding(
                padding,
                (inputField?.parent as? ViewGroup)?.paddingTop ?: 0,
                (inputField?.parent as? ViewGroup)?.paddingEnd ?: 0,
                (inputField?.parent as? ViewGroup)?.paddingBottom ?: 0
            )
            // Hint and send button follow the field's focus at the moment showItems runs; a filled
            // hint is shown only while unfocused.
            if (inputField?.isFocused == true) {
                inputField?.hint = ("")
                sendButton?.visibility =
                    View.VISIBLE
            } else {
                inputField?.hint = (root.context.getString(
                    RequestCodes.commentHint
                ))
                sendButton?.visibility =
                    View.INVISIBLE
            }
            // Rejects input whose surrogate characters form a code point above U+FFFF
            val filters = arrayOfNulls<InputFilter>(1)
            // Runs of consecutive surrogate chars are collected and decoded from their first char.
            // Any pair above U+FFFF rejects the whole insertion. Example: typing "a😀" gives the
            // pair D83D DE00, which decodes to 0x1F600 > 0xFFFF, so "" is returned and nothing is
            // inserted. A lone surrogate decodes to itself, at most 0xFFFF, so it passes.
            filters[0] =
                InputFilter { source, start, end, dest, dstart, dend ->
                    val emoji = "\uFFFF"
                    val maximumCodePoint = emoji.codePointAt(0)
                    val unpairedSurrogate = ArrayList<Char>()
                    var unpairedCount = 0
                    var i = start
                    while (i < end) {
                        var c = source[i]
                        // The inner loop swallows the whole run; if it reaches end it breaks, and
                        // the outer i++ then ends the scan.
                        while (Character.isLowSurrogate(c) || Character.isHighSurrogate(c)) {
                            unpairedSurrogate.add(c)
                            unpairedCount++
                            i++
                            if (i >= end) {
                                break
                            }
                            c = source[i]
                        }
                        if (unpairedCount > 0) {
                            val code = Character.codePointAt(
                                unpairedSurrogate.toCharArray(),
                                0,
                                unpairedCount
                            )
                            if (code > maximumCodePoint) {
                                // The message is shown only while the fragment is added, but the
                                // input is rejected either way.
                                if (component.isAdded) {
                                    footerStyle
                                        .showMessage(
                                            host.context,
                                            root.context.getString(
                                                StringIds.unsupportedCharacterMessage
                                            ),
                                            0
                                        )
                                }
                                return@InputFilter ""
                            }
                            unpairedCount = 0
                        }
                        i++
                    }
                    // Returning null keeps the source text unchanged.
                    null
                }
            inputField?.setFilters(filters)
            // A new focus listener replaces the previous one on each call.
            inputField?.onFocusChangeListener = (ListFocusListener(component))
        } else {
            hideInput()
        }
    }

    /**
     * Subclasses override this to supply the text setRefreshing sends.
     */
    protected open fun getCommentText(): String = ""

    /**
     * Called before displayItems on each showItems with a user present.
     */
    protected open fun onBindStarted() {
        //no-op
    }

    private fun attachListeners(fragment: DiscussionFragmentComponent) {
        refreshLayout?.setOnRefreshListener(
            (RefreshListener(
                fragment
            ))
        )
        sendButton?.setOnClickListener(
            ToggleClickListener2(
                fragment
            )
        )
    }

    /**
     * Shows the loading text while the repository is loading, and the no-comments text otherwise.
     */
    private fun updateEmptyMessage(hasSubscribed: Boolean) {
        if (component.eventsRepository.isLoading()) {
            emptyText?.setText(
                component.getString(
                    StringIds.loadingMessage
                )
            )
        } else {
            emptyText?.setText(
                root.resources.getString(
                    RequestCodes.noCommentsMessage
                )
            )
        }
    }

    /**
     * Example: mapped [A, B, C] becomes [C, B, A]; with reverseLayout in showList, index 0 (C)
     * sits at the bottom, so the screen reads A, B, C from top to bottom with the newest end
     * anchored at the bottom.
     */
    protected open fun displayItems(discussionItems: ArrayList<Any>) {
        if (component.hostActivity() == null) {
            return
        }
        val list = itemMapper.mapItems(discussionItems)
        val filteredList = list.toMutableList()
        filteredList.reverse()
        if (filteredList.isNotEmpty()) {
            showList(filteredList)
        } else {
            showEmptyState()
        }
    }

    /**
     * A new adapter replaces the old one on every call, and only when a user exists; otherwise the
     * previous adapter stays.
     */
    protected open fun showList(adapterModels: MutableList<Any>) {
        emptyText?.setText("")
        recyclerView?.visibility = android.view.View.VISIBLE
        emptyText?.visibility = android.view.View.GONE
        val user = component.user
        if (user != null) {
            recyclerView?.adapter =
                    (createAdapter(root.context, user, adapterModels))
        }
        val layoutManager =
                recyclerView?.layoutManager as? LinearLayoutManager
        layoutManager?.reverseLayout = true
    }

    /**
     * Swaps in an adapter over an empty list so the hidden recycler drops any rows from an earlier
     * adapter.
     */
    protected open fun showEmptyState() {
        recyclerView?.visibility = android.view.View.GONE
        emptyText?.visibility = android.view.View.VISIBLE
        updateEmptyMessage(hasSubscribed = false)
        val user = component.user
        if (user != null) {
            val emptyAdapter = createAdapter(
                root.context,
                user,
                ArrayList()
            )
            recyclerView?.adapter = emptyAdapter
        }
    }

    protected open fun hideInput() {
        inputContainer?.visibility = View.GONE
    }

    /** The thread needs nothing once it is first laid out. */
    override fun prepareLayout() {
    }

    /**
     * Animates the next layout changes inside root, so buildViews must have assigned root first.
     */
    override fun beginTransition() {
        TransitionManager.beginDelayedTransition(root)
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        // no-op by default
    }
}
