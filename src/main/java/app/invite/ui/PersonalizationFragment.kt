/*
 * Inflates a themed screen with a scroll view, a header, a six-column grid list and a status text,
 * and shows time-filtered personalization items in it. showData passes the data and the current
 * clock time to filterSince. A non-empty result goes to showItems; an empty one goes to
 * showEmptyState. Both rebuild the stored adapter through createAdapter and point the header's
 * bottom constraint at whichever view is visible. The host fragment provides the repository
 * refresh state, which picks the status text, and the view model that receives profile colour
 * changes. bindViews must run first, since root and the views are set only there.
 */
package app.invite.ui

import adapter2.FilterableAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseScreen
import app.factories.AssignmentModelFactory
import settingsfragments.PersonalizationSettingsFragment as AddChildFragment
import contracts.PersonalizationView
import app.resources.base.IdRes
import app.resources.base.LayoutRes
import app.resources.base.ParentStringRes
import app.settings.PersonalizationItemModel
import app.ui.listener.AdapterClickListener
import com.priritec.settings.ui.fragments.models.data.PersonalizationItem
import list.transforms.PersonalizationItemMapper
import list.transforms.TimedListFilter
import app.navigation4.PluralIds
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.AppEntity
import viewdelegates.PlainDelegate

class PersonalizationFragment(private val fragment: AddChildFragment, inflater: LayoutInflater, container: ViewGroup?) : BaseScreen(fragment, inflater, container), PersonalizationView {

    private fun setupListeners(fragment: AddChildFragment) {
    }

    /**
     * A new adapter is built on every call and stored, so refreshItems and removeItem act on the
     * rows currently shown.
     */
    private fun createAdapter(context: Context, adapterModels: List<*>): RecyclerView.Adapter<*> {
        @Suppress("UNCHECKED_CAST")
        val newAdapter = FilterableAdapter(context, LayoutRes.personalizationItem, adapterModels as List<Any>)
        newAdapter.setViewTypeProvider(PlainDelegate())
        val viewModelFactories = ArrayList<AssignmentModelFactory>()
        viewModelFactories.add(AssignmentModelFactory(fragment))
        newAdapter.setItemModels(viewModelFactories)
        newAdapter.setChoiceMode(AdapterClickListener(newAdapter))
        adapter = newAdapter
        return newAdapter
    }

    override fun bindViews() {
        fragment.context?.let {
            // Wraps the host context in the given theme, and clones the inflater with that
            // context, so inflated views resolve their attributes from the theme.
            val contextThemeWrapper: ContextThemeWrapper = ContextThemeWrapper(it, PluralIds.screenTheme)
            val inflater = layoutInflater.cloneInContext(contextThemeWrapper)
            // The container is passed only to resolve layout params; the view is not attached to
            // it.
            root = inflater.inflate(LayoutRes.personalizationScreen, container, false)
            scrollView = root.findViewById(IdRes.scrollView)
            scrollView?.isNestedScrollingEnabled = false
            headerText = root.findViewById(IdRes.headerText)
            recyclerView = root.findViewById(IdRes.recyclerView)
            // With the default span size of one, up to six items sit in each row.
            recyclerView?.layoutManager = GridLayoutManager(root.context, 6)
            statusText = root.findViewById(IdRes.statusText)
            setupListeners(fragment)
        }
    }

    private var statusText: TextView? = null
    private var scrollView: NestedScrollView? = null
    private var headerText: TextView? = null
    override lateinit var root: View
    private val presenter: TimedListFilter = PersonalizationItemMapper(fragment)
    private var recyclerView: RecyclerView? = null
    private var adapter: FilterableAdapter? = null

    override fun showData(data: ArrayList<*>, deletedItem: PersonalizationItem?, silent: Boolean) {
        // The current time is taken on every call, so the same data may filter differently on
        // later calls.
        val filteredItems = presenter.filterSince(data, System.currentTimeMillis())
        if (filteredItems.isNotEmpty()) {
            showItems(filteredItems, deletedItem)
        } else {
            showEmptyState()
        }
    }

    private fun showItems(itemModels: List<*>, deletedItem: PersonalizationItem?) {
        statusText?.text = ""
        recyclerView?.visibility = View.VISIBLE
        statusText?.visibility = View.GONE
        // Constrain the header against the list while it is shown
        val params = headerText?.layoutParams as? ConstraintLayout.LayoutParams
        // The header's layout params are edited in place. The visibility changes above request the
        // layout pass that applies them.
        params?.bottomToTop = IdRes.recyclerView
        recyclerView?.adapter = createAdapter(root.context, itemModels)
        // Runs after the new adapter is set, so the deleted item is matched against the new rows.
        deletedItem?.let { removeItem(it) }
    }

    private fun showEmptyState() {
        recyclerView?.visibility = View.GONE
        statusText?.visibility = View.VISIBLE
        // Constrain the header against the status text while the list is hidden
        val params = headerText?.layoutParams as? ConstraintLayout.LayoutParams
        params?.bottomToTop = IdRes.statusText
        updateEmptyText(false)
        val emptyAdapter = createAdapter(root.context, ArrayList<Any>())
        recyclerView?.adapter = emptyAdapter
    }

    /**
     * Rebinds every row of the current adapter, but only while the fragment is attached.
     */
    override fun refreshItems() {
        if (fragment.isAdded) {
            adapter?.notifyDataSetChanged()
        }
    }

    fun updateEmptyText(canSync: Boolean) {
        // Shows the loading string while the host's events repository is refreshing, and the
        // empty-personalization message otherwise.
        if (fragment.eventsRepository.isRefreshing()) statusText?.text = root.resources.getString(StringIds.loading) else statusText?.text = root.resources.getString(ParentStringRes.personalizationEmpty)
    }

    /**
     * Selects the first row whose id equals the item's id, then stops. Models other than
     * PersonalizationItem select nothing.
     */
    override fun removeItem(model: AppEntity) {
        if (fragment.isAdded) {
            adapter?.run {
                for (i in 0 until this.itemCount) {
                    val item = this.getItem(i)
                    if (model is PersonalizationItem && model.id == (item as PersonalizationItemModel).id) {
                        this.selectItem(item)
                        break
                    }
                }
            }
        }
    }

    /**
     * Only the status text changes here; this screen has no refresh spinner.
     */
    override fun setLoading(loading: Boolean) {
        if (fragment.isAdded) {
            if (loading) {
                statusText?.text = root.resources.getString(StringIds.loading)
            } else {
                statusText?.text = ""
            }
        }
    }

    /**
     * Passes the repository's data access id and the hex colour to the discussion view model.
     * Nothing is sent once the fragment is detached.
     */
    override fun updateProfileColor(colorHex: String) {
        if (fragment.isAdded) {
            fragment.discussionViewModel.updateProfileColor(fragment.eventsRepository.dataAccessId, colorHex)
        }
    }

    /**
     * Result codes are shown through showError only while the fragment is attached.
     */
    override fun handleResult(resultCode: String) {
        if (fragment.isAdded) showError(resultCode)

    }
}
