/*
 * Runs the settings screen. In onCreate it restores presenter state, then fetches a view model
 * keyed by the data access id, gives it profile and school repositories and passes it to the
 * presenter. onCreateView builds a SettingsView and registers it with the presenter as its view
 * contract. Later lifecycle calls forward to the presenter. Avatar images arrive through
 * onActivityResult or the ActivityResult callbacks, and each path ends by posting uploadAvatar to
 * the view on the handler.
 */
package com.priritec.settings.ui.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.priritec.settings.ui.fragments.contracts.SettingsFragmentContract
import com.priritec.settings.ui.fragments.viewModels.DefaultSettingsFragmentViewModel
import settings.NameFormFragment
import app.invite.ui.SettingsView
import app.focus.FocusRequestHandler
import contracts.ActionView
import contracts.SettingsPresenterContract
import app.notifications.settings.SettingsPresenter
import app.navigation2.DeepLinkArgs
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.repository3.ProfileRepository
import app.repository3.SchoolPrivateInfoRepository

/**
 * This implementation of a [BaseAppFragment] hosts the settings screen and passes avatar
 * images, picked from documents or captured with the camera, on to its view.
 */
internal class DefaultSettingsFragment : BaseAppFragment(), NameFormFragment {
    override lateinit var viewModel: SettingsFragmentContract.ViewModel
    override var viewContract: ActionView? = null
    private var focusManager: FocusRequestHandler? = null
    override val presenter: SettingsPresenterContract =
        SettingsPresenter(this)

    private fun initViewModel() {
        // The id is copied from the launch extras before the key below is built. When no extras
        // exist, the presenter keeps its current id.
        readLaunchExtras()?.let { presenter.dataAccessId = it.dataAccessId }
        // The key is the view model interface name, a colon and the id; for id 42 it ends in
        // ":42". Each id therefore gets its own view model in this fragment's store, and the same
        // id gets the same one back after recreation.
        viewModel = ViewModelProvider(this, FragmentViewModelFactory(appContainer))
            .get(
                SettingsFragmentContract.ViewModel::class.java.name + ":" + presenter.dataAccessId,
                DefaultSettingsFragmentViewModel::class.java
            ).apply {
                // Repositories are assigned on every call, even when the provider returns an
                // existing view model, and they replace the ones set before.
                profilesRepository = ProfileRepository(appContainer)
                schoolPrivateInfosRepository = SchoolPrivateInfoRepository(appContainer)
            }
        presenter.setViewModel(viewModel)
    }

    private fun notifyViewCreated() {
        presenter.onStart()
    }

    private fun restoreState(savedInstanceState: Bundle?) =
        presenter.restoreState(savedInstanceState)

    /**
     * The parent manager's uri reaches the presenter only when a manager exists, its uri is
     * non-null and the uri is not Uri.EMPTY.
     */
    private fun handleLaunchUri() {
        getParentResearchCommunityManager()
            ?.uri
            ?.takeIf {
                it != Uri.EMPTY
            }
            ?.let {
                presenter.setResearchCommunityCtaUri(it)
            }
    }

    fun readLaunchExtras(): DeepLinkArgs? {
        // Fragment arguments come first. The activity intent extras are used only when the
        // arguments are null, and null is returned when neither exists.
        return (arguments ?: activity?.intent?.extras)?.let { DeepLinkArgs.fromBundle(it) }
    }

    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val settingsView = SettingsView(this, inflater, container)
        settingsView.inflateViews()
        presenter.setViewContract(settingsView)
        viewContract = settingsView
        return settingsView.root
    }

    override fun onDataReceived(data: Bundle) = presenter.onAlertAction(data)

    override fun setFocusManager(focusManager: FocusRequestHandler?) {
        this.focusManager = focusManager
    }

    override fun setConnected(connected: Boolean) {
        presenter.setUserVisible(connected)
    }

    /**
     * Returns the name edit text while the research call to action is visible, and the root view
     * otherwise. Both are null before the view exists.
     */
    override fun getContentView(): View? {
        return if (presenter.isResearchCtaVisible()) {
            viewContract?.getNameEditText()
        } else {
            viewContract?.root
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        hostCallbacks?.let { host ->
            // 2002: image picked from documents, 2004: image captured with the camera
            when {
                // The document branch needs RESULT_OK, an intent and a uri inside it. Read
                // permission on the uri is persisted before the upload is queued.
                requestCode == 2002 && resultCode == Activity.RESULT_OK && data != null -> data.data?.let { avatarUri ->
                    hostCallbacks?.context?.contentResolver?.takePersistableUriPermission(
                        avatarUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                    handler.post { viewContract?.uploadAvatar(avatarUri) }
                }

                // The camera branch needs RESULT_OK plus a profile and a label from the presenter.
                // The label is read again below to get a non-null value, and the method returns if
                // it is null by then.
                requestCode == 2004 && resultCode == Activity.RESULT_OK &&
                    presenter.getProfile() != null && presenter.getLabel() != null -> {
                    val label = presenter.getLabel() ?: return
                    // The cached camera file for this label is used only if it exists and holds at
                    // least one byte. A missing or empty file means no upload.
                    background?.syncScheduler?.getCachedFile("camera", label)
                        ?.takeIf {
                            it.exists() && it.length() > 0
                        }
                        ?.let {
                            // The authority must match a FileProvider declared by the app, or
                            // getUriForFile throws.
                            FileProvider.getUriForFile(host.context, "uk.co.pelrevan.android.fileprovider", it)
                        }
                        ?.let { avatarUri ->
                            handler.post { viewContract?.uploadAvatar(avatarUri) }
                        }
                }

                else -> {
                    // no-op
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // State is restored before the view model is built. The key therefore uses whatever id the
        // presenter holds after restoreState, unless launch extras replace it.
        restoreState(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createView(inflater, container)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter.retry()
        handleLaunchUri()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter's onStart is called here, once the view exists, and not from the
        // fragment's onStart.
        notifyViewCreated()
    }

    override fun requestFocus(): Boolean {
        return viewContract?.root?.requestFocus() ?: false
    }

    override fun onOpenDocumentResult(activityResult: ActivityResult) {
        // Read permission is persisted whenever a uri is present, but the upload is posted only
        // when the result is RESULT_OK.
        val uri = activityResult.data?.data
        uri?.let { avatarUri ->
            hostCallbacks?.context?.contentResolver?.takePersistableUriPermission(
                avatarUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )

        }

        if (activityResult.resultCode == Activity.RESULT_OK && uri != null) {
            handler.post { viewContract?.uploadAvatar(uri) }
        }
    }

    override fun onImageCaptureResult(activityResult: ActivityResult) {
        val host = hostCallbacks ?: return
        // These are the same checks as the camera branch of onActivityResult. No host, a failed
        // result, or a missing profile or label ends here without an upload.
        if (activityResult.resultCode != Activity.RESULT_OK ||
            presenter.getProfile() == null || presenter.getLabel() == null
        ) return

        val identifier = presenter.getLabel() ?: return
        background?.syncScheduler?.getCachedFile("camera", identifier)
            ?.takeIf {
                it.exists() && it.length() > 0
            }
            ?.let {
                FileProvider.getUriForFile(host.context, "uk.co.pelrevan.android.fileprovider", it)
            }
            ?.let { avatarUri ->
                handler.post { viewContract?.uploadAvatar(avatarUri) }
            }
    }
}
