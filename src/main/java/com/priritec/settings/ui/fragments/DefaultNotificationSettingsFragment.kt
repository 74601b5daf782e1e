/*
 * Hosts the notification settings screen by wiring a presenter, a view model keyed by data access
 * id and a layout view across the fragment lifecycle. eventsRepository resolves to the presenter,
 * discussionViewModel to the view model and reasonsRepository to the view. onCreate restores state
 * and builds the view model, and onCreateView attaches the view. Each onStart reads whether the
 * system allows notifications and passes that to the presenter as its active flag before retrying.
 * A granted POST_NOTIFICATIONS result sets the flag active at once.
 */
package com.priritec.settings.ui.fragments

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.settings.ui.fragments.contracts.NotificationSettingsFragmentContract
import com.priritec.settings.ui.fragments.viewModels.DefaultNotificationSettingsFragmentViewModel
import app.navigation2.DeepLinkArgs
import app.data.factories.NotificationPreferenceRepository
import app.format.NotificationPermissions
import app.format.PermissionChecker
import app.repository3.ProfileRepository
import app.contracts.NotificationSettingsPresenterContract as NotificationSettingsContract
import app.contracts.NotificationSettingsViewContract as NotificationSettingsView
import settingsfragments.NotificationSettingsFragment
import app.notifications.settings.NotificationSettingsPresenter
import app.invite.ui.NotificationSettingsFragment as NotificationSettingsLayout
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultNotificationSettingsFragment : BaseAppFragment(), NotificationSettingsFragment {

    private val presenter: NotificationSettingsContract = NotificationSettingsPresenter()
    private lateinit var viewModel: NotificationSettingsFragmentContract.ViewModel
    private var contentView: NotificationSettingsView? = null
    /**
     * Used only in onStart, to read whether notifications are enabled for the current context.
     */
    private val themeProvider: PermissionChecker = NotificationPermissions()

    private fun initViewModel() {
        val launchParams: DeepLinkArgs? = getLaunchParams()
        val dataAccessId: Long = launchParams?.dataAccessId ?: 0L
        eventsRepository.dataAccessId = dataAccessId

        val factory = FragmentViewModelFactory(appContainer)
        val className = NotificationSettingsFragmentContract.ViewModel::class.java.name
        // The key ends in ":" plus the id, so with no launch params it ends in ":0". Each id gets
        // its own ViewModel.
        val id = "$className:${eventsRepository.dataAccessId}"
        val clazz = DefaultNotificationSettingsFragmentViewModel::class.java
        val viewModel = ViewModelProvider(this, factory).get(id, clazz)
        setViewModel(viewModel)

        discussionViewModel.profilesRepository = ProfileRepository(appContainer)
        // Both repositories are set before attachViewModel below, so the presenter receives a view
        // model that already carries them.
        discussionViewModel.notificationPreferencesRepository = NotificationPreferenceRepository(appContainer)

        eventsRepository.attachViewModel(discussionViewModel)
    }

    private fun loadContent() {
        eventsRepository.onStart()
    }

    private fun restoreState(bundle: Bundle?) {
        eventsRepository.restoreState(bundle)
    }

    fun getLaunchParams(): DeepLinkArgs? {
        return activity?.intent?.extras?.let { DeepLinkArgs.fromBundle(it) }
    }

    override fun getDiscussionViewModel(): NotificationSettingsFragmentContract.ViewModel {
        return viewModel
    }

    override fun getReasonsRepository(): NotificationSettingsView? {
        return contentView
    }

    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val notificationView = NotificationSettingsLayout(this, inflater, container)
        notificationView.initialize()
        // The presenter gets the view before it is stored here, and before onViewCreated starts
        // the presenter.
        eventsRepository.attachView(notificationView)
        setContentView(notificationView)
        return notificationView.rootView
    }

    fun setContentView(contentView: NotificationSettingsView) {
        this.contentView = contentView
    }

    fun setViewModel(viewModel: NotificationSettingsFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    override fun getEventsRepository(): NotificationSettingsContract {
        return presenter
    }

    override fun getContentView(): View? {
        // Null until onCreateView has built the layout.
        return contentView?.rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreState(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView(inflater, container)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Checked on every start, so a change to the system notification setting made while the
        // screen was stopped is picked up.
        val hasPermission = themeProvider.areNotificationsEnabled(requireContext())
        // The active flag is set before retry, so retry runs with the current permission state.
        eventsRepository.setActive(hasPermission)
        eventsRepository.retry()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadContent()
    }

    override fun requestFocus(): Boolean {
        return reasonsRepository?.rootView?.requestFocus() ?: false
    }


    override fun onPermissionsResult(permissions: Map<String, Boolean>) {
        // A missing key or false leaves the flag as it is. Here it can only become true; only
        // onStart can set it back to false.
        if (permissions[Manifest.permission.POST_NOTIFICATIONS] == true) {
            eventsRepository.setActive(true)
        }
    }

}
