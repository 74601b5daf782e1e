/*
 * Shows the details of an insight with its comments, driven by a presenter held in state and a
 * strategy built from the fragment arguments. On first creation the arguments fill the presenter
 * with data access id, insight, submissions, user type and user ids, and select the strategy.
 * Saved state is then restored; if a strategy exists, a view model is obtained, given user and
 * comment repositories, and bound. onCreateView builds the view with the current connection state
 * and lets the strategy set up its UI. Connectivity changes are pushed to the presenter, the
 * network state object and the view's refresh layout.
 */
package com.priritec.workset.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.workset.ui.fragments.contracts.InsightDetailsFragmentContract
import com.priritec.workset.ui.fragments.viewModels.InsightDetailsFragmentViewModel
import app.screen.InsightDetailsView
import app.strategy.ResultStrategyFactory
import app.strategy.StrategyNameFactory
import app.submissions.view.AnimatedPanel
import app.submissions.view.InsightDetailsPresenterContract
import app.navigation2.InsightSubmissionsArgs
import app.flag.NetworkConnectionState
import app.flag.NetworkState
import app.fragments.state.InsightDetailsPresenter
import app.repository3.SubmissionCommentRepository
import app.repository3.UserRepositoryImpl
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.assignment.detail.InsightCommentScreen

/**
 * Insight details fragment.
 *
 */
class DefaultInsightDetailsFragment : BaseAppFragment(), InsightDetailsView {

  private val state: InsightDetailsPresenterContract = InsightDetailsPresenter()
  private val strategyResolver: ResultStrategyFactory = StrategyNameFactory()

  private val switchTracker: NetworkState = NetworkConnectionState.getInstance()
  private var panel: AnimatedPanel? = null
  private lateinit var viewModel: InsightDetailsFragmentContract.ViewModel

  override fun getReasonsRepository(): AnimatedPanel? = panel

  override fun getDiscussionViewModel(): InsightDetailsFragmentContract.ViewModel = viewModel

  override fun getEventsRepository(): InsightDetailsPresenterContract = state

  /**
   * In comment text area mode this switches back to DEFAULT and returns true, so a first call
   * returns true and an immediate second call returns false.
   */
  override fun isLocked(): Boolean =
    when (state.mode) {
      InsightDetailsPresenterContract.InsightMode.DEFAULT -> false
      InsightDetailsPresenterContract.InsightMode.COMMENT_TEXT_AREA -> {
        state.setMode(InsightDetailsPresenterContract.InsightMode.DEFAULT, false)
        true
      }
    }

  override fun onCreate(savedState: Bundle?) {
    super.onCreate(savedState)
    if (savedState == null) {
      loadArguments()
    }
    restoreState(savedState)

    initViewModel()
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedState: Bundle?): View? {
    return createContentView(inflater, container)
  }

  override fun onViewCreated(view: View, savedState: Bundle?) {
    super.onViewCreated(view, savedState)
    onViewReady()
  }

  override fun onStart() {
    super.onStart()
    state.refresh()
    // Connectivity is read again on every start, before the strategy tracks the screen.
    state.isConnected = isNetworkAvailable()
    val strategy = state.strategy
    strategy?.trackScreen(this)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    state.saveState(outState)
  }

  override fun onConnectionChanged(isOn: Boolean) {
    state.isConnected = isOn
    switchTracker.setEnabled(isOn)
    // The refresh layout update is skipped while no view exists; presenter and network state are
    // still updated.
    val appView = reasonsRepository
    appView?.refreshLayout?.setSwitchedOn(isOn)
  }

  private fun initViewModel() {
    // Nothing is bound when no strategy could be built from the arguments; viewModel
    // then stays uninitialized.
    if (state.strategy != null) {
      val factory = FragmentViewModelFactory(appContainer)
      val modelProvider = ViewModelProvider(this, factory)
      // The key ends with dataAccessId, so each value gets its own view model; the repositories
      // below are assigned again on every onCreate, including to a view model that the provider
      // kept from before recreation.
      viewModel = modelProvider.get(
          InsightDetailsFragmentContract.ViewModel::class.java.name + ":" + state.dataAccessId,
          InsightDetailsFragmentViewModel::class.java)

      viewModel.usersRepository = UserRepositoryImpl(appContainer)
      viewModel.submissionCommentsRepository = SubmissionCommentRepository(appContainer)

      state.bindViewModel(viewModel)
      val appView = reasonsRepository
      // reasonsRepository is normally still null here because onCreate runs before onCreateView;
      // createContentView then applies the switch.
      appView?.refreshLayout?.setSwitchedOn(state.isConnected)
      // activateStrategy marks loading only when schoolView and the strategy are both non-null.
      if (!state.isLoading) {
        activateStrategy()
      }
    }
  }

  private fun loadArguments() {
    val tabArgs = parseArguments()
    if (tabArgs != null) {
      state.setDataAccessId(tabArgs.dataAccessId)
      state.insight = tabArgs.insight
      state.setSubmissions(tabArgs.submissions)
      val strategy = strategyResolver.createStrategy(tabArgs)
      // With no strategy, user type and ids stay unset and state.strategy becomes null, so
      // initViewModel binds nothing.
      if (strategy != null) {
        state.setUserType(strategy.detectUserType())
        val insight = tabArgs.insight
        // An absent insight gives an empty user id list rather than calling the strategy.
        state.setUserIds(if (insight != null) strategy.extractUserIds(insight) else emptyList())
      }
      state.strategy = strategy
    }
  }

  private fun onViewReady() {
    state.onViewCreated()
  }

  private fun restoreState(savedState: Bundle?) {
    state.restoreState(savedState)
  }

  private fun activateStrategy() {
    if (schoolView != null && state.strategy != null) {
      state.isLoading = true
    }
  }

  override fun parseArguments(): InsightSubmissionsArgs? {
    val arguments = arguments
    return if (arguments != null) InsightSubmissionsArgs.fromBundle(arguments) else null
  }

  protected fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
    val appView = InsightCommentScreen(this, inflater, container)
    appView.bindViews()
    state.attachView(appView)
    panel = appView
    // The connection flag is applied here because initViewModel ran before this view existed.
    appView.refreshLayout.setSwitchedOn(state.isConnected)
    val strategy = state.strategy
    // Skipped when no strategy was built from the arguments.
    strategy?.initUi(this)
    return appView.rootView
  }
}
