/*
 * Hosts the calendar sync settings screen by wiring a presenter, a view model keyed by data access
 * id and a UserSyncFragment view across the fragment lifecycle. In this class, eventsRepository
 * resolves to the presenter, discussionViewModel to the view model and reasonsRepository to the
 * view. onCreate restores presenter state, reads the id from the launching intent and builds the
 * view model. Then onCreateView binds the view, onViewCreated starts the presenter, each onStart
 * retries and onSaveInstanceState writes presenter state back.
 */
package com.priritec.settings.ui.fragments

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.settings.ui.fragments.contracts.CalendarSyncFragmentContract
import com.priritec.settings.ui.fragments.viewModels.DefaultCalendarSyncFragmentViewModel
import app.navigation2.DeepLinkArgs
import app.repository3.ProfileRepository
import app.contracts.CalendarSyncContract
import app.contracts.CalendarSyncView
import settingsfragments.CalendarSyncSettingsFragment
import app.notifications.settings.CalendarSyncPresenter
import app.invite.ui.UserSyncFragment
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultCalendarSyncFragment : BaseAppFragment(), CalendarSyncSettingsFragment {

    /**
     * Created once per fragment instance. getEventsRepository returns this object, so every
     * eventsRepository call below reaches it.
     */
    private val presenter: CalendarSyncContract = CalendarSyncPresenter()
    private lateinit var viewModel: CalendarSyncFragmentContract.ViewModel
    private var contentView: CalendarSyncView? = null

    private fun initViewModel() {
        val launchParams: DeepLinkArgs? = getLaunchParams()
        // Falls back to 0 when there is no activity, no intent extras or no args.
        val dataAccessId: Long = launchParams?.dataAccessId ?: 0L
        eventsRepository.dataAccessId = dataAccessId

        val factory = FragmentViewModelFactory(appContainer)
        val className = CalendarSyncFragmentContract.ViewModel::class.java.name
        // Keying by id gives each data access id its own ViewModel in this fragment's store. For
        // example, id 42 yields the class name followed by ":42", and a later get with that key
        // returns the existing object instead of asking the factory.
        val id = "$className:${eventsRepository.dataAccessId}"
        val clazz = DefaultCalendarSyncFragmentViewModel::class.java
        val viewModel = ViewModelProvider(this, factory).get(id, clazz)
        setViewModel(viewModel)

        discussionViewModel.profilesRepository = ProfileRepository(appContainer)
        eventsRepository.setViewModel(discussionViewModel)
        // The initialization step runs only while the presenter reports that it is not
        // initialized.
        if (!eventsRepository.isInitialized()) {
            requestNotificationPermission()
        }
    }

    private fun loadContent() {
        eventsRepository.onStart()
    }

    private fun restoreState(bundle: Bundle?) {
        eventsRepository.restoreState(bundle)
    }

    private fun requestNotificationPermission() {
        // With no host the fragment is detached, so the flag stays false and the next
        // initViewModel call tries again.
        if (host != null) {
            eventsRepository.setInitialized(true)
        }
    }

    fun getLaunchParams(): DeepLinkArgs? {
        return activity?.intent?.extras?.let { DeepLinkArgs.fromBundle(it) }
    }

    override fun getDiscussionViewModel(): CalendarSyncFragmentContract.ViewModel {
        return viewModel
    }

    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val userSync = UserSyncFragment(this, inflater, container)
        userSync.initialize()
        eventsRepository.setViewContract(userSync)
        setContentView(userSync)
        // This root becomes the fragment's view, while getContentView still returns null.
        return userSync.rootView
    }

    fun setContentView(contentView: CalendarSyncView) {
        this.contentView = contentView
    }

    fun setViewModel(viewModel: CalendarSyncFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    override fun getEventsRepository(): CalendarSyncContract {
        return presenter
    }

    override fun getReasonsRepository(): CalendarSyncView? {
        return contentView
    }

    override fun getContentView(): View? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // State is restored before initViewModel, so the presenter already holds saved state when
        // it receives the id and view model.
        restoreState(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView(inflater, container)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (host == null) {
            return
        }

        // Only request code 0 with a granted first result acts on the result. An empty
        // grantResults array, as from a cancelled request, does nothing.
        if (requestCode == 0) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Clicks the view's action button as if the user tapped it. Nothing happens if the
                // view or the button is null.
                reasonsRepository?.actionButton?.performClick()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        eventsRepository.retry()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadContent()
    }

    override fun requestFocus(): Boolean {
        // Returns false before the view exists.
        return reasonsRepository?.rootView?.requestFocus() ?: false
    }
}
