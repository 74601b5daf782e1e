/*
 * Shows a drive folder screen built from a DriveFolderFragment view, with a MyDrivePresenter
 * acting as eventsRepository and a ViewModel keyed by the data access id. On a fresh start the
 * access id and an optional root folder come from the activity's intent extras. Lifecycle calls
 * are forwarded to the presenter in order: user and ViewModel are set before its onStart, refresh
 * runs on each fragment start and unload runs on stop. A connectivity receiver is live only
 * between onResume and onPause.
 */
package com.priritec.mydrive.ui.fragments

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.analytics3.ErrorHandler
import com.priritec.mydrive.ui.fragments.contracts.MyDriveFragmentContract
import com.priritec.mydrive.ui.fragments.viewModels.DefaultMyDriveFragmentViewModel
import app.drive2.DriveFolderFragment
import app.drive.DriveFilePickerLabel
import app.mydrive.presenter.MyDrivePresenter
import app.receivers.NetworkChangeNotifier
import announcements2.AnnouncementViewModel
import uk.co.pelrevan.android.db.entities.DocumentFile
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.drive3.DriveSelectionView
import app.drive3.DriveView

class DefaultMyDriveFragment : BaseAppFragment(), AnnouncementViewModel, NetworkChangeNotifier.Listener {

    /**
     * Set by buildView through setView and null before onCreateView, which is why
     * reasonsRepository is used with safe calls.
     */
    private var view: DriveView? = null

    lateinit var viewModel: MyDriveFragmentContract.ViewModel

    private var analytics: ErrorHandler? = null

    private val connectivityReceiver = NetworkChangeNotifier(this)

    private val state = MyDrivePresenter()

    private fun initViewModel() {
        // Appending dataAccessId to the key gives each access id its own ViewModel in this
        // fragment's store, so one id never reuses another's instance.
        viewModel = ViewModelProvider(this, FragmentViewModelFactory(appContainer))
            .get(MyDriveFragmentContract.ViewModel::class.java.name + ":" + eventsRepository.dataAccessId, DefaultMyDriveFragmentViewModel::class.java)
        eventsRepository.bindViewModel(viewModel)

        reasonsRepository?.refreshLayout?.setSwitchedOn(eventsRepository.isSwitchedOn)

        // setRefreshing is reached only when selection mode is off, and it turns selection mode on
        // unless no host callbacks are attached.
        if (!eventsRepository.isSelectionMode) {
            setRefreshing()
        }
    }

    private fun readIntentExtras() {
        val intent: Intent? = requireActivity().intent
        val args = intent?.extras

        // getLong yields 0 when the key is absent, and a null intent or null extras also fall back
        // to 0.
        state.dataAccessId = args?.getLong("dataAccessId") ?: 0L

        val rootDocumentId: Long = args?.getLong("rootDocumentId") ?: 0L

        // An id of 0 means no root folder was passed; any other id is selected as a directory
        // stub, so 42 gives an empty DocumentFile with id 42 and isDirectory true.
        if (rootDocumentId != 0L) {
            eventsRepository.selectFile(DocumentFile.createEmpty().also {
                it.id = rootDocumentId
                it.isDirectory = true
            })
        }
    }

    private fun loadInitialData() {
        eventsRepository.onStart()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    private fun setRefreshing() {
        if (hostCallbacks == null) {
            return
        }

        eventsRepository.isSelectionMode = true
    }

    protected fun buildView(inflater: LayoutInflater, container: ViewGroup?): View {
        val driveView = DriveFolderFragment(this, inflater, container)
        driveView.setupViews()
        // The view's action callback clears isBusy, which onConnectionChanged checks before
        // acting.
        driveView.setListener(object : DriveView.Callback {
            override fun onAction() {
                eventsRepository.isBusy = false
            }
        })
        // Two-way wiring: the presenter notifies the view, and the view reports back through the
        // callback above.
        eventsRepository.setListener(driveView)

        setView(driveView)

        return driveView.root
    }

    fun setView(view: DriveView?) {
        this.view = view
    }

    override fun getEventsRepository(): DriveSelectionView = state

    override fun getReasonsRepository(): DriveView? = view

    override fun onDataReceived(data: Bundle) {
    }

    /**
     * Acts only on a regained connection while the presenter is not busy and the stored
     * access_offline_smhw_drive_upload flag is true; every other case leaves isEnabled unchanged.
     */
    override fun onConnectionChanged(isConnected: Boolean) {
        if (!isConnected) {
            return
        }

        if (eventsRepository.isBusy) {
            return
        }

        val sharedPreferences: SharedPreferences? = getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)

        if (sharedPreferences == null || !sharedPreferences.getBoolean("access_offline_smhw_drive_upload", false)) {
            return
        }

        eventsRepository.isEnabled = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        analytics = hostCallbacks?.background?.analytics

        // user must be on the presenter before initViewModel binds the ViewModel and
        // loadInitialData starts loading.
        eventsRepository.user = user

        initViewModel()
        loadInitialData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // Intent extras are read only on a fresh creation; after recreation the presenter's saved
        // state is used instead.
        if (savedInstanceState == null) {
            readIntentExtras()
        }

        restoreState(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return buildView(inflater, container)
    }

    override fun onPause() {
        super.onPause()

        context?.unregisterReceiver(connectivityReceiver) ?: return
    }

    override fun onResume() {
        super.onResume()

        val context: Context? = context

        if (context == null) {
            return
        }

        // Registered here and unregistered in onPause, so connection changes reach
        // onConnectionChanged only while the fragment is resumed.
        context.registerReceiver(connectivityReceiver, IntentFilter().also {
            it.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        eventsRepository.saveState(outState)
    }

    override fun onStart() {
        super.onStart()

        eventsRepository.refresh()

        analytics?.isHandled(DriveFilePickerLabel())
    }

    override fun onStop() {
        // unload runs before super.onStop, pairing with refresh in onStart.
        eventsRepository.unload()

        super.onStop()
    }
}
