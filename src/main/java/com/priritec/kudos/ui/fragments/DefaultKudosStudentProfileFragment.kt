/*
 * Hosts a student profile screen whose state and behaviour live in a presenter, with the fragment
 * wiring lifecycle events to it. On first creation the host activity's intent and the fragment
 * arguments seed the presenter. Saved state is then restored and a ViewModel with its repositories
 * is bound. The view is built by the presenter's view factory in onCreateView, subscriptions start
 * in onViewCreated, and each onStart hides the content and asks the presenter to refresh.
 * Presenter state is written out in onSaveInstanceState so it can be restored after recreation.
 */
package com.priritec.kudos.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import destinations.Account2
import app.intent.IntentResolver
import app.intent.UserTypeRouter
import app.kudos.StudentProfilePresenter
import app.kudos.StudentProfileView
import app.kudos.args.HostFragment
import app.kudos3.StudentPraiseSummaryRepository
import app.navigation2.BehaviourPointsNavArgs
import app.navigation2.FeedUpdateMode
import kudos.presenters.StudentProfilePresenter as DefaultStudentProfilePresenter
import app.profile.bind.ActivityChildChangeSubscriber
import app.profile.bind.ChildChangeSubscriber
import app.repository3.ClassGroupRepository
import app.repository3.UserRepositoryImpl
import com.priritec.kudos.ui.fragments.contracts.KudosStudentProfileFragmentContract
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosStudentProfileFragmentViewModel
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.intents.KudosStudentProfileFragmentIntent
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultKudosStudentProfileFragment : BaseAppFragment(),
        HostFragment
{
    override val presenter: StudentProfilePresenter = DefaultStudentProfilePresenter()

    private val router: IntentResolver = UserTypeRouter(this)

    override lateinit var viewModel: KudosStudentProfileFragmentContract.ViewModel

    override var appView: StudentProfileView? = null

    // The child-change check compares the selected child with this id, which the presenter holds.
    override fun getDataAccessId(): Long = presenter.dataAccessId

    // Decodes the fragment's own arguments, not the activity intent, into nav args, and returns
    // null when the fragment was created without arguments.
    fun getProfileArguments(): BehaviourPointsNavArgs? {
        val arguments = arguments
        return if (arguments != null)
            BehaviourPointsNavArgs.fromBundle(arguments)
        else
            null
    }

    private fun setUpViewModel() {
        // The key joins the contract class name and the presenter's dataAccessId, so each id gets
        // its own ViewModel in this fragment's store. The key is computed only after onCreate has
        // read the arguments and restored state, so it uses whatever id those steps set.
        viewModel = ViewModelProvider(this, FragmentViewModelFactory(appContainer)).get(KudosStudentProfileFragmentContract.ViewModel::class.java.name + ":" + presenter.dataAccessId, DefaultKudosStudentProfileFragmentViewModel::class.java)
        viewModel.usersRepository = UserRepositoryImpl(appContainer)
        viewModel.studentPraiseSummariesRepository = StudentPraiseSummaryRepository(appContainer)
        viewModel.classGroupsRepository = ClassGroupRepository(appContainer)
        presenter.bindViewModel(viewModel)
        // Busy marking happens only on a presenter that is not yet loaded; one already loaded
        // keeps its current state.
        if (!presenter.isLoaded) {
            setUpBackNavigation()
        }
    }

    private fun readIntentArguments() {
        val intent = getPendingIntent()
        if (intent != null) {
            // Nothing is read unless a pending intent exists. The profile comes from the intent,
            // while the remaining fields come from the fragment arguments below.
            presenter.setProfile(router.resolveFromIntent(intent))

            val bundle = getProfileArguments()
            if (bundle != null) {
                presenter.dataAccessId = bundle.dataAccessId
                presenter.setOnlyPositiveBehaviour(bundle.isOnlyPositiveBehaviour)
                presenter.setSaving(bundle.isReadOnlyBehaviourPoints)
                presenter.setClassGroupId(bundle.classGroupId)
                presenter.setStudent(bundle.student)
            }
        }
    }

    private fun subscribeToProfile() {
        presenter.start()
        ActivityChildChangeSubscriber().subscribeOnChildChanges(this, ProfileIntentMapper)
        loadNavigationData()
    }

    private fun restoreState(bundle: Bundle?) {
        presenter.restoreState(bundle)
    }

    private fun setUpBackNavigation() {
        if (schoolHost != null) {
            presenter.setBusy(true)
        }
    }

    protected fun createAppView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = presenter.viewFactory.requireAppView(this, inflater, container)
        view.buildContent()
        presenter.attachView(view)
        appView = view
        return view.rootView
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Only a fresh creation reads the activity intent. On recreation the bundle is non-null
        // and the presenter state comes from restoreState alone.
        if (bundle == null) {
            val host = schoolHost
            setPendingIntent((host as? android.app.Activity)?.intent)
            readIntentArguments()
        }
        restoreState(bundle)
        setUpViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        return createAppView(inflater, container)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Content is hidden before every refresh, so the view stays hidden while the refresh runs.
        appView?.hideContent()
        presenter.refresh()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        subscribeToProfile()
    }

    override fun onNavigationResult(success: Boolean, bundle: Bundle?) {
        presenter.setEnabled(true)
        appView?.restoreState(bundle)
    }

    // Turns a changed child Profile into a navigation intent that replaces the feed. Both
    // dataAccessId and the student's id take profile.id, so a profile with id 42 yields args with
    // dataAccessId 42 and a student whose id is 42. The fourth argument is always 0.
    private object ProfileIntentMapper : Function1<Profile, Account2> {
        override fun invoke(profile: Profile): Account2 {

            val dataAccessId = profile.id
            val isOnlyPositiveBehaviour = profile.isOnlyPositiveKudosEnabledForUser
            val isReadOnlyBehaviourPoints = profile.isSchoolReadOnlyKudosPoints

            val student = User()
            student.id = profile.id

            val navArgs = BehaviourPointsNavArgs(dataAccessId, isOnlyPositiveBehaviour, isReadOnlyBehaviourPoints, 0, student)
            return KudosStudentProfileFragmentIntent(navArgs, FeedUpdateMode.REPLACE)
        }
    }

}
