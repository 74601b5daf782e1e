/*
 * Shows the user's detention list, built in code instead of from a layout. onCreate sets the
 * dataAccessId from the arguments on first creation, restores the presenter and gets a view model
 * keyed by that id for the presenter. The presenter pushes each DordenexViewState into
 * ListScreen.attachPresenter, which stores it and calls attachListener. attachListener selects the
 * mode's tab and rebuilds the rows. Through BookingsHost, the viewModel property gives the
 * presenter, presenterView gives the list screen and pages gives the view model. onStart asks for
 * a reload each time.
 */
package com.priritec.dordenex.ui.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.detention.DisplayMode
import app.detention.loader.DetentionLoader
import app.dordenex.BookingsHost
import app.navigation2.DataAccessArguments3
import app.presenter2.ModelPresenterFactory
import app.ui.messages.ViewMessenger
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.priritec.dordenex.ui.fragments.contracts.DordenexFragmentContract
import com.priritec.dordenex.ui.fragments.models.data.DordenexViewState
import com.priritec.dordenex.ui.fragments.viewModels.DefaultDordenexFragmentViewModel
import detention.contracts.DetentionListPresenterView
import detention.contracts.DordenexView
import detention2.DetentionListFilterImpl
import ui.dordenex.DordenexPresenterImpl
import ui.handlers.DisplayModeTabListener
import ui.handlers.RefreshListener
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The detention list: upcoming and past detentions of the user, in two tabs; a tap opens the
 * detention's details, a pull reloads the list.
 */
class DefaultDordenexFragment : BaseAppFragment(), BookingsHost {

    /**
     * Null until onCreateView, so presenterView is null before then.
     */
    private var screen: DetentionListPresenterView? = null

    private val presenter: DordenexView = DordenexPresenterImpl()

    private lateinit var model: DordenexFragmentContract.ViewModel

    override val viewModel: DordenexView
        get() = presenter

    override val presenterView: DetentionListPresenterView?
        get() = screen

    override val pages: DordenexFragmentContract.ViewModel
        get() = model

    private fun applyArguments() {
        val args = arguments ?: return
        // Only the dataAccessId is taken from the arguments; with no arguments the presenter keeps
        // its own value.
        presenter.dataAccessId = DataAccessArguments3.fromBundle(args).dataAccessId
    }

    private fun initViewModel() {
        // The key is the contract's binary class name, then ":" and the id; for id 7 it ends in
        // "$ViewModel:7". Each data access id therefore gets a separate view model.
        val viewModel = ViewModelProvider(this, FragmentViewModelFactory(getAppContainer()))[
            DordenexFragmentContract.ViewModel::class.java.name + ":" + presenter.dataAccessId,
            DefaultDordenexFragmentViewModel::class.java]
        // The loader is set again on every onCreate, even when the view model already existed.
        viewModel.initializeRepositories(DetentionLoader(getAppContainer()))
        presenter.showDordenex(viewModel)
        model = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            applyArguments()
        }
        presenter.restoreState(savedInstanceState)
        // Runs after the restore, so a recreated fragment keys its view model by the restored id.
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ListScreen(inflater)
        presenter.attachPresenter(view)
        screen = view
        return view.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.initialize()
        presenter.publishState()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so coming back to the list asks the presenter to reload.
        presenter.retry()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    /** The list view: the display mode tabs over the filtered, sorted detentions. */
    private inner class ListScreen(inflater: LayoutInflater) : DetentionListPresenterView {

        private val context = inflater.context
        private val tabs = TabLayout(context)
        private val message = TextView(context).apply { visibility = View.GONE }
        private val items = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        private val refresh = SwipeRefreshLayout(context).apply {
            addView(ScrollView(context).apply { addView(items) })
            // A pull to refresh goes to a RefreshListener built with this fragment.
            setOnRefreshListener(RefreshListener(this@DefaultDordenexFragment))
        }
        val root: View = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs)
            addView(message)
            // A height of 0 with weight 1 gives the refresh area all the height left below the
            // tabs and the message.
            addView(refresh, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }

        /** The detentions last published; a tab shows those of its display mode. */
        private var shownState: DordenexViewState? = null

        init {
            // One tab per DisplayMode, in declaration order, so tab index equals mode ordinal.
            // attachListener relies on this through getTabAt(mode.ordinal), and the listener maps
            // tab positions back through the same values list.
            DisplayMode.values().forEach { tabs.addTab(tabs.newTab().setText(it.name)) }
            tabs.addOnTabSelectedListener(DisplayModeTabListener(this@DefaultDordenexFragment, DisplayMode.values().toList()))
        }

        override fun attachPresenter(viewState: DordenexViewState) {
            refresh.isRefreshing = viewState.refreshing
            // Stored before attachListener because showDordenex reads it.
            shownState = viewState
            attachListener(viewState.displayMode)
        }

        private fun showDordenex(mode: DisplayMode) {
            // Nothing is drawn until a first state has arrived.
            val viewState = shownState ?: return
            // The rows are rebuilt from scratch on every call.
            items.removeAllViews()
            // UK locale: short weekday, day of the month, short month and 24-hour time.
            val dateFormat = SimpleDateFormat("EEE d MMM HH:mm", Locale.UK)
            // Filters and sorts the stored detentions for this mode against the current clock and
            // the user's reducedType, which may be null when there is no user.
            val shown = DetentionListFilterImpl().filterAndSort(
                viewState.dordenex, mode, user?.reducedType, System.currentTimeMillis()
            )
            for (item in shown) {
                items.addView(TextView(context).apply {
                    text = item.templateName + "  " + dateFormat.format(item.startsAt)
                    // Each row's click handler comes from ModelPresenterFactory, built from that
                    // row's detention.
                    setOnClickListener(ModelPresenterFactory(this@DefaultDordenexFragment).createPresenterFromModel(item))
                })
            }
        }

        /** Selects the mode's tab and lists the detentions of that mode. */
        override fun attachListener(mode: DisplayMode) {
            val tab = tabs.getTabAt(mode.ordinal)
            // getTabAt returns null for an index with no tab. select runs only when the tab isn't
            // selected yet, because selecting notifies the DisplayModeTabListener added in init.
            if (tab != null && !tab.isSelected) {
                tab.select()
            }
            // The rows are redrawn even when the tab was already selected.
            showDordenex(mode)
        }

        override fun showMessage(message: String) {
            this.message.text = message
            this.message.visibility = View.VISIBLE
        }

        /**
         * Each call returns a new messenger that shows a Snackbar on the view it is given.
         */
        override fun getController(): ViewMessenger =
            ViewMessenger { view, text, duration -> Snackbar.make(view, text, duration).show() }

        override fun getRootView(): View = root

        override fun showProgress() {
            refresh.isRefreshing = true
        }

        override fun hideProgress() {
            refresh.isRefreshing = false
        }

        /**
         * This is the lifecycle of the fragment's view, not of the fragment, so observers stop
         * when the view is destroyed.
         */
        override val lifecycle: Lifecycle
            get() = viewLifecycleOwner.lifecycle

        override fun applyConfiguration(newConfiguration: Configuration) {}

        override fun onShow() {}

        override fun onHide() {}
    }
}
