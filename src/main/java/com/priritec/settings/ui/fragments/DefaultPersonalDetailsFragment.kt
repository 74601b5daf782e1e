/*
 * Hosts the personal details form by wiring a presenter, a view model keyed by data access id and
 * a ProfileEditView across the fragment lifecycle. The view model carries profile and school info
 * repositories. eventsRepository resolves to the presenter, discussionViewModel to the view model
 * and reasonsRepository to the view. The fragment also owns an options menu through
 * OptionsMenuController. The menu's single visibility flag is recomputed from the loaded profile,
 * the school info, the pending update flag and whether the user is a non-student. Results
 * delivered through onDataReceived go straight to the view.
 */
package com.priritec.settings.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.settings.ui.fragments.contracts.PersonalDetailsFragmentContract
import com.priritec.settings.ui.fragments.viewModels.DefaultPersonalDetailsFragmentViewModel
import app.menu.MenuCallbacks
import app.navigation2.DeepLinkArgs
import app.repository3.ProfileRepository
import app.repository3.SchoolPrivateInfoRepository
import app.contracts.FormFieldsHolder
import app.contracts.PersonalDetailsContract
import settingsfragments.ScrollableFormFragment
import nameinput.OptionsMenuController
import app.notifications.settings.PersonalDetailsPresenter
import app.invite.ui.ProfileEditView
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultPersonalDetailsFragment : BaseAppFragment(), ScrollableFormFragment {

    private val presenter: PersonalDetailsContract = PersonalDetailsPresenter()
    /**
     * Handles menu creation, selection and visibility for this fragment. Its callbacks arrive only
     * because onCreate calls setHasOptionsMenu(true).
     */
    private val optionsMenuHandler: MenuCallbacks = OptionsMenuController(this)
    private lateinit var viewModel: PersonalDetailsFragmentContract.ViewModel
    private var contentView: FormFieldsHolder? = null

    private fun initViewModel() {
        val launchParams: DeepLinkArgs? = getLaunchParams()
        val dataAccessId: Long = launchParams?.dataAccessId ?: 0L
        eventsRepository.dataAccessId = dataAccessId

        val factory = FragmentViewModelFactory(appContainer)
        val className = PersonalDetailsFragmentContract.ViewModel::class.java.name
        val id = "$className:${eventsRepository.dataAccessId}"
        val clazz = DefaultPersonalDetailsFragmentViewModel::class.java
        val viewModel = ViewModelProvider(this, factory).get(id, clazz)
        setViewModel(viewModel)

        discussionViewModel.profilesRepository = ProfileRepository(appContainer)
        // The school info repository feeds getSchoolPrivateInfo, which onPrepareOptionsMenu uses
        // for the SSO check.
        discussionViewModel.schoolPrivateInfosRepository = SchoolPrivateInfoRepository(appContainer)

        eventsRepository.setViewModel(discussionViewModel)
        // Runs only while the presenter reports it is not initialized. requestPermission then just
        // sets the flag when the fragment is attached.
        if (!eventsRepository.isInitialized()) {
            requestPermission()
        }
    }

    private fun loadContent() {
        eventsRepository.onStart()
    }

    private fun restoreState(bundle: Bundle?) {
        eventsRepository.restoreState(bundle)
    }

    private fun requestPermission() {
        // With no host the flag stays false, so the next initViewModel tries again.
        if (host != null) {
            eventsRepository.setInitialized(true)
        }
    }

    fun getLaunchParams(): DeepLinkArgs? {
        return activity?.intent?.extras?.let { DeepLinkArgs.fromBundle(it) }
    }

    override fun getReasonsRepository(): FormFieldsHolder? {
        return contentView
    }

    override fun getDiscussionViewModel(): PersonalDetailsFragmentContract.ViewModel {
        return viewModel
    }

    override fun onDataReceived(data: Bundle) {
        // The data is dropped when the view has not been created yet.
        reasonsRepository?.onReceiveResult(data)
    }

    /**
     * Editability is the presenter's pending update flag, which setVisibilityFlag writes. A true
     * flag makes the form count as editable when the menu decides visibility.
     */
    fun isEditable(): Boolean = eventsRepository.hasPendingUpdate()

    override fun setVisibilityFlag(flag: Boolean) {
        eventsRepository.setPendingUpdate(flag)
    }

    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val profileEditView = ProfileEditView(this, inflater, container)
        profileEditView.bindViews()
        eventsRepository.setViewContract(profileEditView)
        setContentView(profileEditView)
        return profileEditView.rootView
    }

    fun setContentView(contentView: FormFieldsHolder) {
        this.contentView = contentView
    }

    fun setViewModel(viewModel: PersonalDetailsFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    override fun getEventsRepository(): PersonalDetailsContract {
        return presenter
    }

    override fun getContentView(): View? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // Restoring before initViewModel puts saved state into the presenter before it receives
        // the id and view model.
        restoreState(savedInstanceState)
        initViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        optionsMenuHandler.createMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView(inflater, container)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result = optionsMenuHandler.onMenuItemSelected(item)
        // Falls back to the framework's handling only when the controller returns false.
        return if (!result) {
            super.onOptionsItemSelected(item)
        } else {
            result
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The menu item is only shown once a profile is loaded and the view is bound
        val visible = eventsRepository.getProfile()?.let { profile ->
            val isSsoManaged = reasonsRepository?.isSsoManaged(
                    profile,
                    eventsRepository.getSchoolPrivateInfo()
            )
            // Examples: SSO-managed, editable and non-student gives true. The same with a student
            // gives false. Not SSO-managed and editable gives true for any role. A false pending
            // update flag always gives false.
            isSsoManaged != null && isEditable() && (!isSsoManaged || eventsRepository.isNonStudent())
        } ?: false
        // Runs whenever the menu is prepared, so a change in the profile or the pending flag shows
        // only the next time the menu is prepared.
        optionsMenuHandler.updateMenu(menu, visible)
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
        // Starts the presenter only after createView has bound the view to it.
        loadContent()
    }

    override fun requestFocus(): Boolean {
        return reasonsRepository?.rootView?.requestFocus() ?: false
    }

}
