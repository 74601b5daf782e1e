/*
 * Fragment for an insight details screen that wires a model, a refresh controller, a mapper and a
 * network monitor in its constructor, then inflates its layout in onCreateView. Once the activity
 * is created it restores model state, lets the downloader set up its UI and wires the tabs and
 * pull-to-refresh. requestData enters the loading state and asks the downloader for the users of
 * the current insight. createLoader builds the loader from a bundle, and onLoadFinished passes the
 * loader back to the downloader and stores the users in the model. A one-minute fallback runnable
 * clears a loading state that never finishes.
 */
package com.priritec.misc.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.priritec.misc.ui.fragments.contracts.InsightDetailsModel
import com.priritec.misc.ui.fragments.contracts.InsightDetailsView
import com.priritec.misc.ui.fragments.data.mappers.InsightMapper
import com.priritec.misc.ui.fragments.data.mappers.InsightMapperImpl
import com.priritec.misc.ui.fragments.layouts.InsightDetailsLayout
import com.priritec.misc.ui.fragments.models.InsightDetailsModelImpl
import com.priritec.misc.ui.fragments.refresh.RefreshController
import com.priritec.misc.ui.fragments.refresh.RefreshControllerImpl
import com.priritec.misc.ui.fragments.tabs.listeners.TabSelectionListener
import com.priritec.misc.ui.loaders.InsightLoader
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.args.UserIdsArgs
import uk.co.pelrevan.android.monitoring.DefaultNetworkMonitoring
import uk.co.pelrevan.android.monitoring.NetworkMonitoring
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.controllers.ToggleableController
import uk.co.pelrevan.android.ui.fragments.intents.InsightIntent
import uk.co.pelrevan.android.ui.fragments.state.StatefulModel
import uk.co.pelrevan.android.ui.loaders.Loader
import uk.co.pelrevan.android.ui.loaders.LoaderHelper
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout
import java.util.ArrayList

/**
 * Fragment that shows the details of an insight with tabbed views
 */
class DefaultInsightDetailsFragment : BaseAppFragment(),
    LoaderHelper.LoaderCallbacks<List<User>>, InsightDetailsFragment {

    /**
     * Many methods cast this model to StatefulModel, so the implementation must also implement
     * that interface or each of those calls throws ClassCastException.
     */
    override val model: InsightDetailsModel = InsightDetailsModelImpl()

    /**
     * Stays null until createInsightView runs, and every use goes through ?., so view updates made
     * before then are skipped.
     */
    override var insightView: InsightDetailsView? = null

    override val refreshController: RefreshController
    private val refreshRunnable =
        // Leaves the loading state if it is still active after one minute
        Runnable { showLoading(false) }
    override val loaderManager: LoaderHelper<*> = LoaderHelper(this)

    private val insightMapper: InsightMapper
    private val refreshPossibleListener = SwitchableSwipeRefreshLayout.OnRefreshPossibleListener { true }
    private val networkMonitor: NetworkMonitoring

    /**
     * The refresh controller is created before it is passed to the model, so the model never
     * receives an unset controller.
     */
    init {
        refreshController = RefreshControllerImpl(this)
        model.setRefreshController(refreshController)
        insightMapper = InsightMapperImpl(this)
        networkMonitor = DefaultNetworkMonitoring.getInstance()
    }

    /**
     * Returns the same instance that is posted and removed, because Handler.removeCallbacks only
     * cancels that exact Runnable.
     */
    override fun getRefreshRunnable(): Runnable {
        return refreshRunnable
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        restoreModelState(savedInstanceState)
        model.downloader()?.initUi(this)
        setUpViews()
    }

    /**
     * Marks data as requested before asking for it, so later setUpViews calls do not start a
     * second request.
     */
    private fun loadDataIfNeeded() {
        if (attachedHost() != null && model.downloader() != null) {
            model.setDataRequested(true)
            requestData()
        }
    }

    /**
     * Only the "dataAccessId" setting is stored, and any other name is ignored.
     */
    override fun onLongSetting(name: String, value: Long) {
        if (name == "dataAccessId") {
            (model as StatefulModel).setDataAccessId(value)
        }
    }

    /**
     * One switch state drives three places: the saved model state, the network monitor and the
     * refresh layout.
     */
    override fun onSwitchedOnChanged(switchedOn: Boolean) {
        (model as StatefulModel).setSwitchedOn(switchedOn)
        networkMonitor.setActive(switchedOn)
        insightView?.refreshLayout()?.setSwitchedOn(switchedOn)
    }

    /**
     * Entities that are not an InsightIntent leave the model unchanged.
     */
    override fun onInsightIntent(entity: AppEntity?) {
        if (entity is InsightIntent) {
            model.updateInsight(entity.insight)
            model.setDetails(insightMapper.map(entity))
        }
    }

    /**
     * The timeout is removed before the attachment check, so any call cancels the one-minute
     * fallback even when the fragment is detached. While loading, the switch is turned off, and
     * afterwards it goes back to the state stored in the model.
     */
    override fun showLoading(isLoading: Boolean) {
        handler().removeCallbacks(refreshRunnable)
        if (attachedHost() == null) return
        model.setLoading(isLoading)
        if (isLoading) {
            // Show the loading message
            insightView?.messageView()?.text = getString(R.string.swipe_to_refresh_message)
            insightView?.refreshLayout()?.isRefreshing = true
            insightView?.refreshLayout()?.setSwitchedOn(false)
        } else {
            insightView?.messageView()?.text = ""
            insightView?.refreshLayout()?.isRefreshing = false
            insightView?.refreshLayout()?.setSwitchedOn((model as StatefulModel).isSwitchedOn())
        }
    }

    override fun invalidateMenu(navigatorVisible: Boolean) {
        activity?.invalidateOptionsMenu()
    }

    override fun onEntityChanged(model: AppEntity) {
        // No-op
    }

    override fun onEmptyHook() {
        // No-op
    }

    /**
     * Missing args give an empty id list and a missing user gives id 0L. background!! throws if it
     * is null.
     */
    override fun createLoader(args: Bundle): Loader<List<User>> {
        val parcelable =
            args.getParcelable<UserIdsArgs>(UserIdsArgs::class.java.name)
        val ids = parcelable?.ids ?: ArrayList()
        return InsightLoader(background!!, user?.id?.toLong() ?: 0L, ids)
    }

    override fun onRestoreLoaderState(stateArgs: Bundle?) {
        loaderManager.restoreState(stateArgs)
    }

    /**
     * Shows the loading state and asks the downloader for the insight's users again
     */
    private fun requestData(forceDownload: Boolean = false) {
        val aStaffDownloader = model.downloader()
        showLoading(true)
        // The user ids come from the insight currently held in the model.
        aStaffDownloader?.requestDataChange(this, model.downloader()?.extractUserIds(model.insight), true)
    }

    /**
     * Results that arrive after detaching are dropped, and the list is copied into a new ArrayList
     * before it is stored.
     */
    override fun onLoadFinished(loader: Loader<List<User>>, data: List<User>) {
        if (attachedHost() == null) return

        model.downloader()?.changeState(this, loader)
        model.setUsers(ArrayList(data))
    }

    /**
     * All wiring depends on a downloader being present, so without one the tabs and refresh layout
     * get no listeners and no data is loaded.
     */
    private fun setUpViews() {
        if (model.downloader() != null) {
            showLoading(model.isLoading())

            insightView?.tabLayout()?.getTabAt(model.selectedTab())?.k()
            insightView?.tabLayout()?.getTabAt(model.selectedTab())?.let {
                insightView?.showTab(it)
            }
            insightView?.tabLayout()?.n()
            insightView?.tabLayout()?.c(TabSelectionListener(this))

            // On pull, the preference flag is written first, then the spinner is cleared. It comes
            // back on right away because requestData calls showLoading(true).
            insightView?.refreshLayout()?.setOnRefreshListener {
                getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)?.edit()?.apply {
                    putBoolean("ability_pull_to_refresh", true)
                    apply()
                    insightView?.refreshLayout()?.isRefreshing = false
                    requestData(true)
                }
            }
            insightView?.refreshLayout()?.setSwitchedOn((model as StatefulModel).isSwitchedOn())
            insightView?.refreshLayout()?.setOnRefreshPossibleListener(refreshPossibleListener)
            // Only the first setup requests data, and recreated views rely on the restored flag
            // instead.
            if (!model.isDataRequested()) {
                loadDataIfNeeded()
            }
        }
    }

    private fun restoreModelState(state: Bundle?) {
        (model as StatefulModel).restoreState(state)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (model as StatefulModel).saveState(outState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createInsightView(inflater, container)
    }

    /**
     * The switch follows connectivity at each start. If loading was already under way, 60000 ms
     * (one minute) later the runnable calls showLoading(false), unless the load ends sooner or
     * onStop removes it.
     */
    override fun onStart() {
        super.onStart()
        (model as StatefulModel).setSwitchedOn(isOnline())
        (refreshController as ToggleableController).setEnabled(true)
        model.downloader()?.trackScreen(this)
        (refreshController as InsightDetailsModel.StateReceiver).receive(model.currentState())
        if (model.isLoading()) {
            handler().postDelayed(refreshRunnable, 60000)
        }
    }

    /**
     * The controller is disabled and the pending timeout removed, so the runnable cannot fire
     * while the fragment is stopped.
     */
    override fun onStop() {
        (refreshController as ToggleableController).setEnabled(false)
        handler().removeCallbacks(refreshRunnable)
        super.onStop()
    }

    /**
     * The layout is set up before it is stored in insightView, so other methods never see a layout
     * that is not ready.
     */
    protected fun createInsightView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val insightLayout = InsightDetailsLayout(this, inflater, container)
        insightLayout.setUp()
        insightView = insightLayout
        return insightLayout.rootView()
    }
}
