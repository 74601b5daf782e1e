/*
 * Shows one class's kudos details by wiring a ClassDetailsPresenter to a KudosPagerView and a view
 * model, and adds a search item and a points toggle to the options menu. On a fresh start onCreate
 * copies the navigation arguments into the presenter, then restores saved state, then fetches a
 * view model whose key comes from presenter.dataAccessId, so the steps must stay in that order.
 * onCreateView builds the view and attaches it to the presenter. onViewCreated then reports the
 * view ready, and onStart refreshes every time. The search listeners use presenter.name as an open
 * or closed marker: it is "" while expanded and null after collapse.
 */
package com.priritec.kudos.ui.fragments

import app.base2.MainView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import com.priritec.kudos.ui.fragments.contracts.KudosClassDetailsFragmentContract
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosClassDetailsFragmentViewModel
import app.prefs.AppPrefs as FeatureFlags
import app.kudos.args.KudosPageFragment
import kudoscontract.ClassDetailsPresenterContract
import app.kudos.ClassDetailsView
import kudos.listeners.KudosPointsToggleListener
import kudos.presenters.ClassDetailsPresenter
import kudosres.R
import app.breakdown.KudosPagerView
import menus.MenuStateHelper
import app.menu.MenuStateUpdater
import navigation.KudosClassDetailsArguments
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultKudosClassDetailsFragment : BaseAppFragment(), KudosPageFragment {

    /**
     * Assigned in initViewModel during onCreate, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var viewModel: KudosClassDetailsFragmentContract.ViewModel

    /**
     * Null until createContentView runs; the menu code reaches it only through safe calls, so a
     * missing view just skips those steps.
     */
    override var fragmentView: ClassDetailsView? = null

    /**
     * Created with the fragment so that onCreate can fill it from arguments and saved state before
     * any view exists.
     */
    override val presenter: ClassDetailsPresenterContract = ClassDetailsPresenter()

    private val actionItemStyler: MenuStateUpdater = MenuStateHelper()

    /**
     * Parsed again from the arguments bundle on every read; null when the fragment has no
     * arguments bundle.
     */
    val navigationArguments: KudosClassDetailsArguments?
        get() = arguments?.let { KudosClassDetailsArguments.fromBundle(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, the options menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)

        // The arguments are skipped on recreation, so there only restoreState feeds the presenter
        // here.
        if (savedInstanceState == null) {
            loadNavigationArguments()
        }

        restoreState(savedInstanceState)

        // Must come after the two steps above because the view model key is built from
        // presenter.dataAccessId.
        initViewModel()
    }

    protected fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Construct the fragment view and initialise control references
        val fragmentView = KudosPagerView(this, inflater, container).apply {
            initViews()
        }

        // Attached during onCreateView, so the presenter has its view before onViewCreated calls
        // onViewReady.
        presenter.attachView(fragmentView)

        this.fragmentView = fragmentView

        return fragmentView.root
    }

    private fun initViewModel() {
        val modelFactory = FragmentViewModelFactory(appContainer)

        val provider = ViewModelProvider(this, modelFactory)

        // For a dataAccessId of 42 the key is the contract ViewModel class name plus ":42". Each
        // id therefore gets its own instance in this fragment's store, and the same id returns the
        // retained instance after recreation.
        val key = "${KudosClassDetailsFragmentContract.ViewModel::class.java.name}:${presenter.dataAccessId}"

        val viewModel = provider.get(key, DefaultKudosClassDetailsFragmentViewModel::class.java)

        this.viewModel = viewModel

        // Bound before the isLoaded check below, so applyUserSettings works on a presenter that
        // already has its view model.
        presenter.bindViewModel(viewModel)

        // Only apply these settings once
        if (!presenter.isLoaded()) {
            applyUserSettings()
        }
    }

    /**
     * Copies five argument fields into the presenter; with no arguments the presenter keeps its
     * own defaults.
     */
    private fun loadNavigationArguments() {
        val arguments = navigationArguments

        if (arguments != null) {
            presenter.dataAccessId = arguments.dataAccessId

            presenter.classGroup = arguments.classGroup

            presenter.isWritebackEnabled = arguments.isWritebackEnabled
            presenter.isOnlyPositiveBehaviour = arguments.isOnlyPositiveBehaviour
            presenter.isReadOnlyBehaviourPoints = arguments.isReadOnlyBehaviourPoints
        }
    }

    private fun loadInitialData() {
        // The presenter is told the view is ready before the inherited loadNavigationData runs.
        presenter.onViewReady()

        loadNavigationData()
    }

    private fun restoreState(bundle: Bundle?) {
        presenter.onRestoreInstanceState(bundle)
    }

    private fun applyUserSettings() {
        // Without a host activity it returns before marking the presenter busy, so no user or flag
        // is applied.
        if (getHostActivity() == null) return

        // Flag the presenter as busy whilst applying the settings
        presenter.setBusy(true)

        val currentUser = user

        presenter.user = currentUser

        // Get the feature flag settings
        val featureFlags = FeatureFlags.getInstance()

        // The flag reads as false when the key is absent.
        presenter.setDisplayPointsEnabled(featureFlags.getBoolean("app.smhw.kudosClassStudentsDisplayPointsEnabled", false))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createContentView(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Flag the view as ready and off we go
        loadInitialData()
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_behaviour_points, menu)

        // Extract the search view from the menu item's action view
        val searchItem = menu.findItem(R.id.search_item)

        // The search view is stored on the fragment view; if the item or its action view is not a
        // SearchView it becomes null, and the hint and listeners below are skipped.
        fragmentView?.apply {
            searchView = searchItem?.actionView as? SearchView
        }

        // Search query hint
        fragmentView?.searchView?.run {
            queryHint = this@DefaultKudosClassDetailsFragment.resources.getString(R.string.search_hint_students)
        }

        fragmentView?.searchView?.run {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    // The text is stored only while search is open (name is set); a change while
                    // closed, or a null text, clears the description and returns false instead.
                    when {
                        (newText != null && presenter.name != null) -> {
                            presenter.name = newText

                            return true
                        }
                        else -> {
                            presenter.setDescription(null)
                        }
                    }

                    return false
                }

                // Unlike onQueryTextChange, a submitted query is stored even when search is
                // closed; only a null query is rejected.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    if (query != null) {
                        presenter.name = query

                        return true
                    }

                    return false
                }
            })
        }

        searchItem?.run {
            setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    if (getHostActivity() != null) {
                        // Setting name to "" makes it non-null, which is the condition
                        // onQueryTextChange needs before it accepts typed text.
                        presenter.name = ""

                        presenter.setEnabled(true)
                    }

                    // Returning true lets the item expand even when there is no host activity.
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    val activity = getHostActivity()

                    // The host's fallback runs only when the host is a MainView and the presenter
                    // is both non-empty and dirty.
                    if (activity is MainView && !presenter.isEmpty && presenter.isDirty) {
                        activity.viewModel.fallback()
                    }

                    // A null name marks search as closed, so later text changes clear the
                    // description instead of being stored.
                    presenter.name = null

                    presenter.setEnabled(false)

                    return true
                }
            })
        }

        // Fetch the view by inflating the custom action view
        val context = fragmentView?.rootView?.context

        val toggleItem = menu.findItem(R.id.points_toggle)

        // The toggle is installed only when both a view context and the menu item exist; otherwise
        // fragmentView gets no toggle.
        if (context != null && toggleItem != null) {
            val layout = LayoutInflater.from(context).inflate(appres.R.layout.partial_toggle, null, false)

            if (layout != null) {
                toggleItem.actionView = layout

                fragmentView?.setToggle(layout.findViewById(appres.R.id.on_off_switch))
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        if (getHostActivity() != null) {
            val searchItem = menu.findItem(R.id.search_item)

            searchItem?.run {
                // The second argument is true only when the presenter is empty, not archived and
                // not searching; for example, empty, not archived but searching gives false.
                actionItemStyler.setMenuItemState(this, (presenter.isEmpty && !presenter.isArchived && !presenter.isSearching), presenter.isDirty)
            }

            val toggleItem = menu.findItem(R.id.points_toggle)

            toggleItem?.run {
                // The toggle shows only while the presenter is empty and not searching.
                isVisible = (presenter.isEmpty && !presenter.isSearching)

                actionView?.let { view ->
                    val toggle = view.findViewById<SwitchCompat>(appres.R.id.on_off_switch)

                    toggle.apply {
                        // The switch state is synced from isReadOnly on every prepare pass.
                        isChecked = presenter.isReadOnly

                        // A new listener replaces the one from an earlier pass each time the menu
                        // is prepared.
                        setOnCheckedChangeListener(KudosPointsToggleListener(this@DefaultKudosClassDetailsFragment))
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        presenter.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, including a return from the background, not only on first display.
        presenter.refresh()
    }

    override fun onNavigationResult(result: Boolean, data: Bundle?) {
        // The result and data are ignored; any navigation result sets the same fixed flags.
        presenter.setFlags(false, false, true)
    }
}
