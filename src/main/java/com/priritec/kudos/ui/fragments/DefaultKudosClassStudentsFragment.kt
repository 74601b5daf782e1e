/*
 * Shows a class's students by wiring a ClassStudentsPresenter to an AwardDashboardView and a view
 * model, and hands presenter, view and view model out through the KudosFragmentHost overrides.
 * Navigation arguments are not read in onCreate. A caller must pass an AppEntity to
 * loadNavigationArguments, and only a KudosClassDetailsFragmentIntent is used. The view model is
 * keyed by the presenter's dataAccessId when onCreate runs, and it gets user and praise-summary
 * repositories before the presenter binds to it. Confirm and cancel from the view are forwarded to
 * parentCallbacks.
 */
package com.priritec.kudos.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.kudos.ui.fragments.contracts.KudosClassStudentsFragmentContract
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosClassStudentsFragmentViewModel
import app.prefs.AppPrefs as FeatureFlags
import kudoscontract.ClassStudentsPresenterContract
import app.kudos.ClassStudentsView
import kudos.presenters.ClassStudentsPresenter
import app.kudos3.StudentPraiseSummaryRepository
import app.breakdown.AwardDashboardView
import app.repository3.UserRepositoryImpl
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.intents.KudosClassDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultKudosClassStudentsFragment : BaseAppFragment(), KudosFragmentHost {

    lateinit var viewModel: KudosClassStudentsFragmentContract.ViewModel

    /**
     * Set from outside; while null, confirm and cancel from the view are dropped.
     */
    var parentCallbacks: KudosFragmentHost.Callbacks? = null

    /**
     * If set before onCreate, it is bound to this fragment at the end of onCreate, once the view
     * model exists.
     */
    var listener: KudosFragmentHost.Binder? = null

    var fragmentView: ClassStudentsView? = null

    val presenter: ClassStudentsPresenterContract = ClassStudentsPresenter()

    /**
     * The three overrides return the presenter, the possibly null view, and the view model; the
     * last throws if read before onCreate.
     */
    override fun getEventsRepository(): ClassStudentsPresenterContract = presenter

    override fun getReasonsRepository(): ClassStudentsView? = fragmentView

    override fun getDiscussionViewModel(): KudosClassStudentsFragmentContract.ViewModel = viewModel

    /**
     * Maps the view's cancel to onFailure and its confirm to onSuccess on the parent callbacks.
     */
    private val viewCallbacks = object : ClassStudentsView.Callback {
        override fun onCancel() {
            parentCallbacks?.onFailure()
        }

        override fun onConfirm() {
            parentCallbacks?.onSuccess()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        restoreState(savedInstanceState)

        initViewModel()

        // Runs after initViewModel, so the binder can already reach getDiscussionViewModel.
        listener?.bind(this)
    }

    protected fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Construct the fragment view and initialise control references
        val fragmentView = AwardDashboardView(this, inflater, container).apply {
            initViews()

            // The callbacks are set on the view before it is attached to the presenter.
            setListener(viewCallbacks)
        }

        presenter.attachView(fragmentView)

        this.fragmentView = fragmentView

        return fragmentView.root
    }

    private fun initViewModel() {
        val modelFactory = FragmentViewModelFactory(appContainer)

        val provider = ViewModelProvider(this, modelFactory)

        // The id here is whatever the presenter holds after restoreState. An id set later through
        // loadNavigationArguments does not change this key.
        val key = "${KudosClassStudentsFragmentContract.ViewModel::class.java.name}:${presenter.dataAccessId}"

        val viewModel = provider.get(key, DefaultKudosClassStudentsFragmentViewModel::class.java)

        this.viewModel = viewModel

        // Both repositories are set before the presenter is bound to the view model.
        viewModel.setUsersRepository(UserRepositoryImpl(appContainer))

        viewModel.setStudentPraiseSummariesRepository(StudentPraiseSummaryRepository(appContainer))

        presenter.bindViewModel(viewModel)

        // Only apply these settings once
        if (!presenter.isLoaded()) {
            applyUserSettings()
        }
    }

    private fun loadInitialData() {
        presenter.onViewReady()

        loadNavigationData()
    }

    private fun restoreState(bundle: Bundle?) {
        presenter.onRestoreInstanceState(bundle)
    }

    private fun applyUserSettings() {
        // Without a host activity it returns before marking the presenter busy.
        if (getHostActivity() == null) return

        // Flag the presenter as busy whilst applying the settings
        presenter.setBusy(true)

        val currentUser = user

        presenter.setUser(currentUser)

        // Get the feature flag settings
        val featureFlags = FeatureFlags.getInstance()

        // The flag reads as false when the key is absent.
        presenter.setDisplayPointsEnabled(featureFlags.getBoolean("app.smhw.kudosClassStudentsDisplayPointsEnabled", false))
    }

    fun loadNavigationArguments(model: AppEntity) {
        // Any other entity type, or an intent with null arguments, leaves the presenter untouched.
        if (model is KudosClassDetailsFragmentIntent) {
            val arguments = model.navigationArguments

            if (arguments != null) {
                presenter.dataAccessId = arguments.dataAccessId

                presenter.setClassGroup(arguments.classGroup)

                // The writeback flag from the arguments is what sets search enabled here.
                presenter.setSearchEnabled(arguments.isWritebackEnabled)

                presenter.setOnlyPositiveBehaviour(arguments.isOnlyPositiveBehaviour)

                presenter.setReadOnlyBehaviourPoints(arguments.isReadOnlyBehaviourPoints)
            }
        }
    }

    override fun isLocked(): Boolean {
        // It is locked only while searching, and the check also resets the presenter's permissions
        // as a side effect.
        if (presenter.isSearching) {
            presenter.setPermissions(false, false)

            return true
        }

        return false
    }

    override fun onNavigationResult(result: Boolean, data: Bundle?) {
        // The result and data are ignored; any navigation result resets the permissions.
        presenter.setPermissions(false, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createContentView(inflater, container)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        presenter.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, not only on first display.
        presenter.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Flag the view as ready and off we go
        loadInitialData()
    }
}
