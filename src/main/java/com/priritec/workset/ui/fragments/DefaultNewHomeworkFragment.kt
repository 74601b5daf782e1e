/*
 * Drives the screen for creating, editing or reusing a homework assignment. The fragment hosts an
 * AssignmentEditFragment view object and forwards lifecycle, menu, date-picker, network and
 * activity-result events to a NewHomeworkPresenter, reached as eventsRepository, while the view is
 * reached as reasonsRepository. On first creation it reads the assignment, mode, class group, data
 * access id and subject from the activity intent and preferences; after recreation the presenter
 * is handed the saved bundle instead. onActivityCreated then builds a view model keyed by the data
 * access id, binds it to the presenter and applies any content shared into the activity. Picked
 * files, links and camera images reach the view as attachments or a subject, and a receiver
 * registered between onResume and onPause keeps the presenter's online flag current.
 */
package com.priritec.workset.ui.fragments

import app.analytics3.ErrorHandler
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.URLUtil
import android.widget.DatePicker
import androidx.activity.result.ActivityResult
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import app.routing.ActionRouter.AssignmentMode
import com.priritec.workset.ui.fragments.contracts.NewHomeworkFragmentContract
import com.priritec.workset.ui.fragments.viewModels.DefaultNewHomeworkFragmentViewModel
import events.ScreenEvent
import app.submissions.view.HomeworkPresenter
import app.submissions.view.HomeworkPresenter.HomeworkMode
import app.submissions.view.HomeworkPresenter.SubmissionSource
import app.submissions.view.HomeworkView
import app.base2.SchoolView
import java.util.Calendar
import app.prefs.AppPrefs
import app.fragments.state.NewHomeworkPresenter
import app.receivers.NetworkChangeNotifier
import app.repository3.AssignmentRepository2
import app.repository3.AttachmentRepository2
import app.repository3.ClassGroupRepository
import app.repository3.LessonOccurrenceLoader
import app.repository3.MarkingSchemeRepository
import app.repository3.SubjectsRepository
import app.repository3.SubmissionMethodsRepository
import app.repository3.UserRepositoryImpl
import resources.R
import app.screen.NewHomeworkView
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.Subject
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.SharedItem
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.DefaultDatePickerDialogFragmentLegacy
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.assignment.detail.AssignmentEditFragment

class DefaultNewHomeworkFragment : BaseAppFragment(), NewHomeworkView, NetworkChangeNotifier.Listener,
    ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Set in createContentView and handed out by getReasonsRepository and getUi; it stays null
     * until the view is created, so every use goes through a null-safe call.
     */
    private var homeworkView: HomeworkView? = null
    override fun getReasonsRepository(): HomeworkView? = homeworkView
    /**
     * The cast to the caller's T is unchecked, so asking for a type the view does not have fails
     * only where the result is used as that type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getUi(): T? = homeworkView as T?

    lateinit var viewModel: NewHomeworkFragmentContract.ViewModel
    /**
     * Reading this before initViewModel has run throws, because viewModel is lateinit and is first
     * set there.
     */
    override fun getDiscussionViewModel(): NewHomeworkFragmentContract.ViewModel = viewModel

    private var analytics: ErrorHandler? = null
    /**
     * Created along with the fragment, so it already exists when onCreate reads the intent into
     * it; the view and view model are attached to it later.
     */
    private val presenter: HomeworkPresenter = NewHomeworkPresenter()
    override fun getEventsRepository(): HomeworkPresenter = presenter

    /**
     * Calls onConnectionChanged on this fragment while it is registered.
     */
    private val connectivityReceiver = NetworkChangeNotifier(this)

    /**
     * onStop removes any pending post of this runnable from handler.
     */
    val hideLoadingRunnable = Runnable { hideLoading() }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        analytics = schoolHost?.background?.analytics

        val observer = view?.viewTreeObserver
        observer?.addOnGlobalLayoutListener(this)

        // The order matters: presenter state is restored before initViewModel because the view
        // model key is built from the data access id, and the view model is bound before
        // initialize and before the views are updated from presenter state.
        restoreState(savedInstanceState)
        initViewModel()
        resetState()
        updateViews()

        val intent = activity?.intent
        if (intent != null) {
            val action = intent.action
            val type = intent.type
            // Only a share action that carries a MIME type is handled, and only when the host
            // SchoolView reports that it has not already handled the share.
            if (action != null && action.equals("android.intent.action.SEND", ignoreCase = true) && type != null) {
                val activity = activity
                val handled = activity is SchoolView && activity.isShareHandled()
                if (!handled) {
                    // A stream extra wins over text; text is used only when it parses as an http
                    // or https address, so plain shared text without a link attaches nothing. The
                    // form takes it as it takes a picked file or link (its row sends it).
                    val fileUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                    if (fileUri != null) {
                        eventsRepository.sharedItem = SharedItem(fileUri, type)
                        reasonsRepository?.showAttachment(fileUri)
                    } else {
                        val uriValue = intent.getStringExtra(Intent.EXTRA_TEXT)
                        if (URLUtil.isNetworkUrl(uriValue)) {
                            val uri = Uri.parse(uriValue)
                            eventsRepository.sharedItem = SharedItem(uri, type)
                            reasonsRepository?.setSubject(uriValue)
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles results delivered through request codes: for 2002 the returned URI becomes a subject
     * link or an attachment, and for 2004 a cached camera file is attached, in the same way as
     * onOpenDocumentResult and onImageCaptureResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val host = host

        if (host != null) {
            if (requestCode == 2002 && resultCode == Activity.RESULT_OK && data != null && data.data != null) {
                // A true isLink extra puts the URI string into the subject instead of attaching
                // it.
                if (data.getBooleanExtra("isLink", false)) {
                    val uri = data.data
                    if (uri != null) {
                        reasonsRepository?.setSubject(uri.toString())
                    }
                } else {
                    val uri = data.data
                    if (uri != null) {
                        reasonsRepository?.showAttachment(uri)
                        // A title is set from the URI scheme only while the description is empty:
                        // a scheme starting with the provider prefix gets the first source label,
                        // any other scheme the FILE label, and a URI without a scheme sets
                        // nothing.
                        if (TextUtils.isEmpty(eventsRepository.description)) {
                            val scheme = uri.scheme
                            if (scheme != null) {
                                if (scheme.startsWith("uk.co.pelrevan.android.provider")) {
                                    eventsRepository.setTitle(SubmissionSource.SMHW_DRIVE.label)
                                } else {
                                    eventsRepository.setTitle(SubmissionSource.FILE.label)
                                }
                            }
                        }
                    }
                }
            } else if (requestCode == 2004 && resultCode == Activity.RESULT_OK && eventsRepository.titleText != null) {
                // The file name comes from the presenter's titleText, which must hold the
                // capture's name before the camera is launched; the file is looked up in the
                // cache's camera folder and used only if it exists and is non-empty, so a failed
                // capture attaches nothing.
                val filename = eventsRepository.titleText
                val storage = background?.syncScheduler
                val file = storage?.getCachedFile("camera", filename)
                if (file != null && file.exists() && file.length() > 0) {
                    // The file is exposed through the FileProvider whose authority is the package
                    // name plus .fileprovider; getUriForFile throws if no provider with that
                    // authority covers the file.
                    val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", file)
                    reasonsRepository?.showAttachment(uri)
                    if (TextUtils.isEmpty(eventsRepository.description)) {
                        eventsRepository.setTitle(SubmissionSource.CAMERA.label)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // Intent arguments are read only on first creation; after recreation the presenter gets
        // the saved bundle in onActivityCreated instead.
        if (savedInstanceState == null) {
            readIntentArguments()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_new_homework, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createContentView(inflater, container)
    }

    override fun onDestroy() {
        // The view model outlives a fragment recreated on a configuration change, so the presenter
        // lets go of it here; its observers would keep this form alive and updated.
        eventsRepository.bindViewModel(null)
        super.onDestroy()
    }

    /**
     * Runs once, after the first layout pass: it marks the presenter visible, tells the view its
     * content is ready, then unregisters itself so later layouts do nothing.
     */
    override fun onGlobalLayout() {
        eventsRepository.setVisible(true)
        reasonsRepository?.onContentReady()
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_submit) {
            reasonsRepository?.onCancel()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        val context = activity ?: return
        context.unregisterReceiver(connectivityReceiver)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val menuActionEdit = menu.findItem(R.id.action_submit)
        if (menuActionEdit != null) {
            val assignment = eventsRepository.assignment
            // The update title is used only for an assignment already saved with a non-zero id,
            // not a draft and not being reused; for example id 15 in EDIT mode reads update, while
            // the same assignment in REUSE mode, or a new one with id 0, reads post.
            if (assignment != null && assignment.id != 0L && !assignment.isDraft && eventsRepository.mode != AssignmentMode.REUSE) {
                menuActionEdit.setTitle(R.string.update_homework)
            } else {
                menuActionEdit.setTitle(R.string.post_homework)
            }
            // The item is hidden for every homework mode other than DEFAULT.
            menuActionEdit.isVisible = eventsRepository.homeworkMode == HomeworkMode.DEFAULT
        }
    }

    override fun onResume() {
        super.onResume()
        val fragmentActivity = requireActivity()
        val fm = fragmentActivity.supportFragmentManager
        // A picker still open after recreation is found again by its tag, and its listener is set
        // again here so a chosen date reaches this fragment instance.
        val startDialog = fm.findFragmentByTag("ALERT_SELECT_START_DATE")
        if (startDialog != null) {
            if (startDialog is DefaultDatePickerDialogFragmentLegacy) {
                startDialog.setOnDateSetListener(DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth -> onStartDateSet(view, year, month, dayOfMonth) })
            }
        }

        val endDialog = fm.findFragmentByTag("ALERT_SELECT_END_DATE")
        if (endDialog != null) {
            if (endDialog is DefaultDatePickerDialogFragmentLegacy) {
                endDialog.setOnDateSetListener(DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth -> onEndDateSet(view, year, month, dayOfMonth) })
            }
        }

        // Registered on each resume and unregistered on each pause, so changes are only reported
        // while the screen is in front.
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")

        fragmentActivity.registerReceiver(connectivityReceiver, filter)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter writes its own state into the bundle that restoreState passes back to it
        // on recreation.
        eventsRepository.saveState(outState)
    }

    override fun onStart() {
        super.onStart()

        analytics?.isHandled(ScreenEvent());

        // Data is loaded on every start, including a return from another screen.
        eventsRepository.loadData()
    }

    override fun onStop() {
        handler.removeCallbacks(hideLoadingRunnable)

        val assignment = eventsRepository.assignment
        // An id of 0 marks an assignment that has not been saved yet, and for such an assignment
        // the view's onEdit runs on each stop.
        if (assignment != null && assignment.id == 0L) {
            reasonsRepository?.onEdit()
        }

        super.onStop()
    }

    override fun onConnectionChanged(connected: Boolean) {
        eventsRepository.isOnline = connected
        val contentView = reasonsRepository?.contentView
        // The view's contentView is shown only while offline and hidden once connected.
        contentView?.visibility = if (connected) View.GONE else View.VISIBLE
    }

    override fun onDataReceived(saved: Bundle) {
        // Bundles from outside pass straight to the view; the date pickers feed their results
        // through the same call.
        reasonsRepository?.onRestoreState(saved)
    }

    override fun onOpenDocumentResult(result: ActivityResult) {
        val host = host

        if (host != null) {
            val intent = result.data;
            val documentUri = if (intent != null) intent.data else null;

            // Nothing happens for a cancelled result, a missing intent or an intent without a data
            // URI.
            if (result.resultCode == Activity.RESULT_OK && intent != null && documentUri != null) {
                if (intent.getBooleanExtra("isLink", false)) {
                    reasonsRepository?.setSubject(documentUri.toString())
                } else {
                    reasonsRepository?.showAttachment(documentUri)
                    if (TextUtils.isEmpty(eventsRepository.description)) {
                        var scheme = documentUri.scheme
                        if (scheme != null) {
                            if (scheme.startsWith("uk.co.pelrevan.android.provider")) {
                                eventsRepository.setTitle(SubmissionSource.SMHW_DRIVE.label)
                            } else {
                                eventsRepository.setTitle(SubmissionSource.FILE.label)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onImageCaptureResult(result: ActivityResult) {
        val host = host
        if (host != null) {
            // The camera result carries no data; the image is found only by the file name held in
            // titleText.
            if (result.resultCode == Activity.RESULT_OK && eventsRepository.titleText != null) {
                val filename = eventsRepository.titleText
                val storage = background?.syncScheduler
                val file = storage?.getCachedFile("camera", filename)
                if (file != null && file.exists() && file.length() > 0) {
                    val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", file)

                    reasonsRepository?.showAttachment(uri)
                    if (TextUtils.isEmpty(eventsRepository.description)) {
                        eventsRepository.setTitle(SubmissionSource.CAMERA.label)
                    }
                }
            }
        }
    }

    private fun initViewModel() {
        val factory = FragmentViewModelFactory(appContainer)
        val provider = ViewModelProvider(this, factory)
        // One view model per data access id
        viewModel = provider.get(NewHomeworkFragmentContract.ViewModel::class.java.name + ":" + eventsRepository.dataAccessId, DefaultNewHomeworkFragmentViewModel::class.java)
        // The repositories are set on every call, so a retained view model receives new ones built
        // from the current appContainer.
        viewModel.apply {
            setAssignmentsRepository(AssignmentRepository2(appContainer))
            setAttachmentsRepository(AttachmentRepository2(appContainer))
            setClassGroupsRepository(ClassGroupRepository(appContainer))
            setLessonOccurrencesRepository(LessonOccurrenceLoader(appContainer))
            setMarkingSchemesRepository(MarkingSchemeRepository(appContainer))
            setSubjectsRepository(SubjectsRepository(appContainer))
            setSubmissionMethodsRepository(SubmissionMethodsRepository(appContainer))
            setUsersRepository(UserRepositoryImpl(appContainer))
        }

        eventsRepository.bindViewModel(viewModel)

        // isLoading is raised only when it is not already set, and notifyDataAccessReady raises it
        // only while the fragment has a host.
        if (!eventsRepository.isLoading) {
            notifyDataAccessReady()
        }
    }

    private fun notifyDataAccessReady() {
        if (host != null) {
            eventsRepository.isLoading = true
        }
    }

    private fun resetState() {
        eventsRepository.initialize()
    }

    /**
     * The view object is inflated and attached to the presenter before it is stored, and its root
     * becomes the fragment's view.
     */
    protected fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val view = AssignmentEditFragment(this, inflater, parent)
        view.inflateLayout()

        eventsRepository.attachView(view)
        homeworkView = view
        return view.rootView
    }

    /**
     * Calendar starts at the current moment and only year, month and day are replaced, so the time
     * of day is kept; the month is zero-based, so picking 5 March arrives as month 2. Dates set
     * after the fragment is detached are ignored.
     */
    private fun onStartDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        if (isAdded) {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, day)

            val dateState = Bundle()
            // The bundle names the picker by its dialog tag under the ActionType class name key
            // and carries the date under millis, then goes to the view's onRestoreState.
            dateState.putString(ActionType::class.java.name, "ALERT_SELECT_START_DATE")
            dateState.putLong("millis", calendar.timeInMillis)

            reasonsRepository?.onRestoreState(dateState)
        }
    }

    /**
     * Works like onStartDateSet, but tags the bundle for the end date.
     */
    private fun onEndDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        if (isAdded) {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, day)

            val dateState = Bundle()
            dateState.putString(ActionType::class.java.name, "ALERT_SELECT_END_DATE")
            dateState.putLong("millis", calendar.timeInMillis)

            reasonsRepository?.onRestoreState(dateState)
        }
    }

    private fun updateViews() {
        val reasonsRepository = reasonsRepository
        val contentView = reasonsRepository?.view
        contentView?.visibility = if (eventsRepository.isViewVisible()) View.VISIBLE else View.GONE

        // With no shared item the view shows progress at its position, or at 0 when there is no
        // view; otherwise the due label is shown only for repeating homework.
        if (eventsRepository.isSharedItemEmpty) {
            val position = reasonsRepository?.position ?: 0
            reasonsRepository?.setProgress(true, position)
        } else {
            val dueLabel = reasonsRepository?.dueLabel
            dueLabel?.visibility = if (eventsRepository.isRepeating()) View.VISIBLE else View.GONE
        }
    }

    fun onIdsSelected(requestCode: Int, isFinal: Boolean, state: Bundle?) {
        // Only a final selection for request code 1001 is taken; a missing selectedIds array
        // counts as an empty selection and is still applied.
        if (isFinal && requestCode == 1001) {
            eventsRepository.classGroupsSelected = true

            val ids = state?.getLongArray("selectedIds") ?: LongArray(0)
            eventsRepository.showClassGroups(ids.toList(), false)
        }
    }

    private fun hideLoading() {;
        reasonsRepository?.setEnabled(false)
    }

    private fun readIntentArguments() {
        val intent = activity?.intent
        // getLong gives 0 when the extra is absent, and 0 counts as no id.
        val dataAccessId = intent?.extras?.getLong("dataAccessId") ?: 0L

        // Falls back to the signed-in user's id when the intent carries none
        eventsRepository.setDataAccessId(if (dataAccessId != 0L) dataAccessId else user?.id ?: 0L)
        eventsRepository.assignment = intent?.extras?.getParcelable<Assignment>("assignment")
        eventsRepository.setResetDraftState(intent?.extras?.getBoolean("resetDraftState") ?: false)

        // The default of -1 matches no enum ordinal, so a missing mode, or any value other than
        // the EDIT or REUSE ordinal, leaves mode null.
        val modeState = intent?.extras?.getInt("mode", -1)

        var mode: AssignmentMode? = null

        val editMode = AssignmentMode.EDIT.ordinal
        if (modeState == editMode) {
            mode = AssignmentMode.EDIT
        }
        val reuseMode = AssignmentMode.REUSE.ordinal
        if (modeState == reuseMode) {
            mode = AssignmentMode.REUSE
        }

        eventsRepository.mode = mode

        val classGroup: ClassGroup? = intent?.extras?.getParcelable(ClassGroup::class.java.name)
        eventsRepository.setClassGroup(classGroup)

        // Only a subject name is stored in preferences: a default Subject is given that name, and
        // a missing or empty name sets null.
        val prefs = AppPrefs.getInstance()
        val subjectName: String? = prefs.getString(Subject::class.java.name, null)
        val subject = if (TextUtils.isEmpty(subjectName)) {
            null
        } else {
            val subject = Subject.createDefault()
            subject.name = subjectName
            subject
        }
        eventsRepository.setSubject(subject)

        // The default submission method is looked up for the data access id set above, so this
        // must stay after setDataAccessId.
        val info: SchoolPrivateInfo? = schoolHost?.getSchoolPrivateInfo(eventsRepository.dataAccessId)
        if (info != null) {
            eventsRepository.setId(info.defaultSubmissionMethodId)
        }
    }

    private fun restoreState(state: Bundle?) {
        eventsRepository.restoreState(state)
    }
}
