/*
 * Shows a feature splash card built from FeatureTileArgs and, after a short delay, navigates on to
 * the feature's target screen. FeatureSplashState, held as eventsRepository, is the shared store.
 * onCreate fills it from the arguments on a fresh start or restores it from saved state, the card
 * view reads its fields and registers itself as the view contract, and onSaveInstanceState writes
 * it back. Because onCreate runs before onCreateView, the state is filled before the card binds
 * it, and the ViewModel is created last and handed to the same state object.
 */
package uk.co.pelrevan.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.transition.TransitionInflater
import fragmentargs.PartialImageScreen
import app.navigation2.FeatureTileArgs
import app.state.view.SplashState as FeatureSplashPresenter
import app.state.view.SplashContract as FeatureSplashView
import app.state.FeatureSplashState
import uk.co.pelrevan.android.ui.fragments.contracts.FeatureSplashFragmentContract
import uk.co.pelrevan.android.ui.fragments.viewModels.FeatureSplashFragmentViewModel
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.base.ImageCardView

class DefaultFeatureSplashFragment : BaseAppFragment(), PartialImageScreen {

    /**
     * Holds the ImageCardView once onCreateContentView has built it; it is null before that and is
     * what getReasonsRepository returns.
     */
    private var reasonsRepository: FeatureSplashView? = null

    lateinit var viewModel: FeatureSplashFragmentContract.ViewModel

    private val eventsRepository: FeatureSplashPresenter = FeatureSplashState()

    override fun getEventsRepository(): FeatureSplashPresenter = eventsRepository

    override fun getReasonsRepository(): FeatureSplashView? = reasonsRepository

    /**
     * Parses the arguments again on each read; the result is null when there is no bundle.
     */
    val featureArguments: FeatureTileArgs? get() = arguments?.run { FeatureTileArgs.fromBundle(this) }

    override fun onStart() {
        super.onStart()
        eventsRepository.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        eventsRepository.onViewCreated()
    }

    private fun setUpViewModel() {
        // The key joins the contract class name with the state's dataAccessId, so each distinct id
        // gets its own ViewModel in this fragment's store, and the same id gets the existing
        // instance back after a configuration change.
        viewModel = ViewModelProvider(
            this,
            FragmentViewModelFactory(appContainer)
        ).get(
            FeatureSplashFragmentContract.ViewModel::class.java.name + ':' + eventsRepository.dataAccessId,
            FeatureSplashFragmentViewModel::class.java
        )
        eventsRepository.setViewModel(viewModel)
        // Uses the platform move transition as the shared-element enter transition, which applies
        // to the icon and text transition names bound on the card.
        TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)
            .also { sharedElementEnterTransition = it }
        // Runs only when a target intent is present: navigation is posted to run 1000 ms later,
        // and the isAdded check skips it if the fragment has been removed in the meantime.
        eventsRepository.fragmentIntent?.let { appFragmentIntent ->
            handler.postDelayed(
                {
                    if (isAdded) {
                        navigationController?.let { controller ->
                            controller.canNavigateBack()
                            // Navigate to the next screen automatically
                            controller.navigate(appFragmentIntent)
                        }
                    }
                },
                1000
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return onCreateContentView(inflater, container)
    }

    protected fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return ImageCardView(
            appFragment = this,
            inflater = inflater,
            container = container
        ).apply {

            buildView()
            eventsRepository.setViewContract(this)
            // Binds the stored icon, background, title and transition names, with clicks left
            // enabled.
            bindContent(
                iconRes = eventsRepository.iconRes,
                textRes = eventsRepository.backgroundRes,
                nameRes = eventsRepository.title,
                iconTransitionName = eventsRepository.iconTransitionName,
                textTransitionName = eventsRepository.textTransitionName,
                disableClicks = false
            )
            reasonsRepository = this
        }.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only on a fresh start, not when restoring saved state
        if (savedInstanceState == null) {
            featureArguments?.let { params ->
                // Setup the details to be displayed
                eventsRepository.iconRes = params.featureIconRes
                eventsRepository.backgroundRes = params.featureBackgroundRes
                eventsRepository.title = params.featureTitle
                eventsRepository.iconTransitionName = params.featureIconTransitionName
                eventsRepository.textTransitionName = params.featureTextTransitionName
                eventsRepository.fragmentIntent = params.featureFragmentIntent
                params.featureFragmentIntent = null
            }
        }

        // Restore the UI state
        eventsRepository.restoreState(savedInstanceState)
        // This runs after the state is filled or restored, so dataAccessId and fragmentIntent are
        // already set when the ViewModel key and the delayed navigation read them.
        setUpViewModel()
    }
}
