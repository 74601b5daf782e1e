/*
 * Holds the state of a workset details screen and pushes it to the view after each data part is
 * stored. That state is the loaded assignment item, its attachments, bookstore contents, homework
 * trays with their tasks and task attachments, and the submission. Calls must come in order:
 * attachView and bindViewModel before registerObservers. The observers are registered once through
 * a lazy block, and each registration returns without effect while the view or view model is still
 * null. Loading starts with refresh or setEnabled, which request the assignment item. The
 * assignment observer then sends follow-up requests for the submission, attachments, bookstore
 * contents, trays and quiz, and each of those observers stores its part and rebinds the view.
 * saveState and restoreState carry the same fields through a Bundle under matching keys.
 */
package app.fragments.state

import android.os.Bundle

import app.receivers.ReceiverDetailsState as Navigator

import com.priritec.workset.ui.fragments.contracts.WorksetDetailsFragmentContract
import com.priritec.workset.ui.fragments.models.data.QuizItem
import com.priritec.workset.ui.fragments.models.data.WorksetReceiverItem
import com.priritec.workset.ui.fragments.models.data.WorksetTeacherDetailsHomeworkTraysAggregate
import com.priritec.workset.ui.fragments.strategies.WorksetTextStrategy

import app.logging.LoggerFactory
import app.repository3.RepositoryResult
import app.state.BaseStatefulPresenter
import detailcontracts.WorksetState
import app.submissions.view.WorksetDetailsView as HomeworkView2
import app.allevik.WorksetSubmissionAggregate

import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.BookstoreContent
import uk.co.pelrevan.android.db.entities.HomeworkTray
import uk.co.pelrevan.android.db.entities.HomeworkTrayTask
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.WebLink
import uk.co.pelrevan.android.models.SharedItem

/**
 * Several overrides return a field whose name differs from the method name, so check the getter
 * body before reusing one. For example, getAttachments returns the tray tasks, getComments returns
 * the tray task attachments, and isShared returns testDataLoaded.
 */
class WorksetDetailsPresenter : BaseStatefulPresenter(), WorksetState {

    private var viewContract: HomeworkView2? = null
    private var viewModel: WorksetDetailsFragmentContract.ViewModel? = null
    /**
     * Zero means no access id is set, and setEnabled then skips the forced reload. refresh copies
     * this value onto the view model before each request.
     */
    override var dataAccessId: Long = 0
    private var assignmentId: Long = 0L
    override var assignmentType: String = ""
    private var retryPending = false
    /**
     * Sent to the view through setRefreshingState. LOADING of the assignment sets it, and SUCCESS
     * or ERROR clears it.
     */
    private var refreshing = false
    private var initialized = false
    /**
     * Set by setFlags, returned by isEnabledFlag, and saved under the key "expanded".
     */
    private var expanded = false
    /**
     * Set by showLoading and returned by isEditable.
     */
    private var offlineExpanded = false
    /**
     * Returned by isShared and set by setDataLoaded once a quiz result arrives. While it is true,
     * the assignment observer does not request the quiz again.
     */
    private var testDataLoaded = false
    private var assignmentLoadFailed = false
    private var scrollToBottomRequired = false
    private var sharedItem: SharedItem? = null
    /**
     * Guards the one-time hand-off of sharedItem in setSubmissionAndEvents. It is saved with the
     * state, so a restored presenter does not hand the item off a second time.
     */
    private var sharedItemSubmitted = false
    /**
     * Written by setRefreshing, read by isSelected, and saved under the key "insightSent".
     */
    private var insightSent = false
    /**
     * Written by setDescription and returned by getTitleText.
     */
    private var cameraResultFilename: String? = null
    /**
     * Set by setEnabled for a forced reload. observeAssignment passes it as the force argument to
     * each follow-up request, then clears it once a non-null item arrives or the load fails.
     */
    private var secondaryDataLoadForced = false
    /**
     * Written by setVisibleSecondary and returned by isAttached.
     */
    private var ready = false
    private var readOnly = false
    /**
     * Written by setBusy and returned by isRefreshing. It starts as true.
     */
    private var active = true

    /**
     * Written by setTextStrategy, returned by getStrategy and saved with the state.
     */
    private var assignmentDetails: WorksetTextStrategy? = null

    /**
     * Written by setStrategy and handed to each bindReceiver call through getStrategyForView.
     */
    private var navigator: Navigator? = null

    /**
     * Written by setVisible and passed to the view through isSubmissionLoaded.
     */
    private var submissionLoaded = false
    private var worksetItem: WorksetReceiverItem? = null
    /**
     * A copy of the item's web links taken in setReceiver, or null when the item has none.
     */
    private var webLinks: ArrayList<WebLink>? = null
    private var attachments: ArrayList<Attachment>? = null
    private var bookstoreContents: ArrayList<BookstoreContent>? = null
    /**
     * showGroups replaces homeworkTrays, homeworkTrayTasks and homeworkTrayTaskAttachments
     * together. They are read back through getSelectedItems, getAttachments and getComments
     * respectively.
     */
    private var homeworkTrays: ArrayList<HomeworkTray>? = null
    private var homeworkTrayTasks: ArrayList<HomeworkTrayTask>? = null
    private var homeworkTrayTaskAttachments: ArrayList<Attachment>? = null
    /**
     * Set to null when the item's first submission id is missing or zero.
     */
    private var submission: Submission? = null
    private var submissionVersionAttachments: ArrayList<Attachment>? = null

    // Registers all view model observers only once
    private val initLazy = lazy {
        // The lazy value is computed on first access only. If that first access happens before
        // attachView and bindViewModel, the observers that return early stay unregistered, and
        // later calls to registerObservers do not try again.
        observeAssignment()
        observeAttachments()
        observeBookstoreContents()
        observeHomeworkTrays()
        observeSubmission()
        noOp()
        observeSubmissionVersion()
        observeQuiz()
    }

    private fun noOp() {}

    /**
     * After a submission version is added, reloads the submission with force set to true and
     * closes the view. The submission id comes from the loaded submission when there is one,
     * otherwise from the item's first id. With no submission and submissionIds [42, 7], submission
     * 42 is reloaded. If the item, its assignment id or both ids are missing, nothing is reloaded
     * and the view stays open.
     */
    private fun observeSubmissionVersion() {
        val view = viewContract ?: return
        val model = viewModel ?: return
        // A return here leaves this observer unregistered for the life of the presenter, because
        // initLazy does not run a second time.
        val observableAddSubmissionVersion = model.observableAddSubmissionVersion ?: return
        observableAddSubmissionVersion.observe(view) { event ->
            val result = event as RepositoryResult<*>
            when (result.status) {
                RepositoryResult.Status.SUCCESS -> {
                    LoggerFactory.logger.log(
                        javaClass.name,
                        "Submission version added successfully through view model"
                    )
                    val worksetItem = worksetItem
                    val assignmentId = worksetItem?.assignmentId
                    val submission = submission
                    val submissionId = if (submission != null) {
                        submission.id
                    } else {
                        worksetItem?.submissionIds?.firstOrNull()
                    }
                    if (worksetItem != null && assignmentId != null && submissionId != null) {
                        viewModel?.retrySubmission(
                            worksetItem.teacherId,
                            worksetItem.teacherName,
                            assignmentId,
                            worksetItem.classGroupName,
                            worksetItem.dueOn,
                            worksetItem.assignmentType,
                            submissionId,
                            true
                        )
                        // onClose runs only after the reload request has been sent.
                        view.onClose()
                    }
                }
                RepositoryResult.Status.ERROR -> {
                    LoggerFactory.logger.log(
                        javaClass.name,
                        "Error with adding submission version through view model"
                    )
                    // Shows the result code as the screen title, or an empty title when the result
                    // carries no code. The stored data is left as it was.
                    view.setTitle(result.resultCode ?: "")
                }
                else -> {
                }
            }
        }
    }

    /**
     * Stores the loaded attachment list through showItems, which rebinds the view. A success
     * carrying null data changes nothing.
     */
    private fun observeAttachments() {
        val view = viewContract ?: return
        val model = viewModel ?: return
        val attachmentsData = model.attachments ?: return
        attachmentsData.observe(view) { event ->
            val result = event as RepositoryResult<*>?
            if (result != null) {
                when (result.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        LoggerFactory.logger.log(
                            javaClass.simpleName,
                            "Attachments retrieved successfully from view model"
                        )
                        // The data is cast without a check. The list is copied into an ArrayList
                        // because the field has that type and putParcelableArrayList needs one.
                        val attachments = result.data as List<Attachment>?
                        if (attachments != null) {
                            showItems(ArrayList(attachments), false)
                        }
                    }
                    RepositoryResult.Status.ERROR -> {
                        LoggerFactory.logger.log(
                            javaClass.simpleName,
                            "Error with retrieving attachments from view model"
                        )
                        view.setTitle(result.resultCode ?: "")
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Same flow as the attachments observer, but the list goes to setBookstoreContents.
     */
    private fun observeBookstoreContents() {
        val view = viewContract ?: return
        val model = viewModel ?: return
        val bookstoreContentsData = model.bookstoreContents ?: return
        bookstoreContentsData.observe(view) { event ->
            val result = event as RepositoryResult<*>?
            if (result != null) {
                when (result.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        LoggerFactory.logger.log(
                            javaClass.simpleName,
                            "Bookstore contents retrieved successfully from view model"
                        )
                        val bookstoreContents = result.data as List<BookstoreContent>?
                        if (bookstoreContents != null) {
                            setBookstoreContents(ArrayList(bookstoreContents), false)
                        }
                    }
                    RepositoryResult.Status.ERROR -> {
                        LoggerFactory.logger.log(
                            javaClass.simpleName,
                            "Error with retrieving bookstore contents from view model"
                        )
                        view.setTitle(result.resultCode ?: "")
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * A success updates the trays only when the aggregate holds all three lists. If any one is
     * null, the success is ignored and the previous trays stay bound.
     */
    private fun observeHomeworkTrays() {
        val view = viewContract ?: return
        val model = viewModel ?: return
        val homeworkTraysData = model.homeworkTrays ?: return
        homeworkTraysData.observe(view) { event ->
            val result = event as RepositoryResult<*>?
            if (result != null) {
                when (result.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        LoggerFactory.logger.log(
                            javaClass.simpleName,
                            "Homework trays retrieved successfully from view model"
                        )
                        val homeworkTrayAggregate =
                            result.data as WorksetTeacherDetailsHomeworkTraysAggregate?
                        val homeworkTrays = homeworkTrayAggregate?.homeworkTrays
                        val homeworkTrayTasks = homeworkTrayAggregate?.homeworkTrayTasks
                        val homeworkTrayTaskAttachments =
                            homeworkTrayAggregate?.homeworkTrayTaskAttachments
                        if (homeworkTrays != null &&
                            homeworkTrayTasks != null &&
                            homeworkTrayTaskAttachments != null) {
                            showGroups(
                                ArrayList(homeworkTrays),
                                ArrayList(homeworkTrayTasks),
                                ArrayList(homeworkTrayTaskAttachments),
                                false
                            )
                        }
                    }
                    RepositoryResult.Status.ERROR -> {
                        LoggerFactory.logger.log(
                            javaClass.simpleName,
                            "Error with retrieving homework trays from view model"
                        )
                        view.setTitle(result.resultCode ?: "")
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Registered only when the view's partial is non-null. Otherwise no quiz result ever reaches
     * this presenter.
     */
    private fun observeQuiz() {
        val view = viewContract ?: return
        view.partial ?: return
        val model = viewModel ?: return
        val liveData = model.quiz ?: return
        liveData.observe(view) { event ->
            val result = event as RepositoryResult<*>?
            if (result != null) {
                when (result.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        LoggerFactory.logger.log(
                            this.javaClass.simpleName,
                            "Quiz retrieved successfully from view model"
                        )
                        val quizItem = result.data as QuizItem?
                        if (quizItem != null) {
                            // The finished flag from the quiz result is written onto the current
                            // item. setDataLoaded(true, false) then marks the data as loaded and
                            // rebinds the view with animation.
                            worksetItem?.isFinishedAllAttempts = quizItem.isFinishedAllAttempts
                            setDataLoaded(true, false)
                        }
                    }
                    // A quiz error only logs. Unlike the other observers, it leaves the title and
                    // the stored data unchanged.
                    RepositoryResult.Status.ERROR -> {
                        LoggerFactory.logger.log(
                            this.javaClass.simpleName,
                            "Error with retrieving quiz from view model"
                        )
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Registered only when the view's partial is non-null. A success stores the submission and its
     * version attachments, and setSubmissionAndEvents may hand off the shared item at that point.
     */
    private fun observeSubmission() {
        val view = viewContract ?: return
        view.partial ?: return
        val model = viewModel ?: return
        val liveData = model.submission ?: return
        liveData.observe(view) { event ->
            val result = event as RepositoryResult<*>?
            if (result != null) {
                when (result.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        LoggerFactory.logger.log(
                            this.javaClass.simpleName,
                            "Submission and events retrieved successfully from view model"
                        )
                        val worksetSubmissionAggregate =
                            result.data as WorksetSubmissionAggregate?
                        if (worksetSubmissionAggregate != null) {
                            // filterIsInstance keeps only the entries that are Attachment
                            // instances. A list of two attachments and one other object passes
                            // two.
                            setSubmissionAndEvents(
                                worksetSubmissionAggregate.submission,
                                ArrayList(worksetSubmissionAggregate.worksetSubmissionVersionAttachmentItems.filterIsInstance<Attachment>()),
                                false
                            )
                        }
                    }
                    RepositoryResult.Status.ERROR -> {
                        LoggerFactory.logger.log(
                            javaClass.simpleName,
                            "Error with retrieving submission and events from view model"
                        )
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Drives the whole load. A successful assignment item triggers one follow-up per part. A part
     * with no ids is bound as empty at once instead of being requested, so every section receives
     * a value. The item itself is stored last, through setReceiver.
     */
    private fun observeAssignment() {
        val view = viewContract ?: return
        val model = viewModel ?: return
        val worksetItemData = model.worksetItem ?: return
        worksetItemData.observe(view) { event ->
            val result = event as RepositoryResult<*>?
            if (result != null) {
                when (result.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        LoggerFactory.logger.log(
                            javaClass.simpleName,
                            "Assignment retrieved successfully from view model"
                        )
                        // Both flags are cleared before the null check. Even a success carrying
                        // null data therefore ends the refresh indicator and the failed state.
                        setRefreshingState(false)
                        setAssignmentLoadFailed(false)
                        val worksetReceiverItem = result.data as WorksetReceiverItem?
                        if (worksetReceiverItem != null) {
                            // Only the first submission id is used, and 0 counts as no submission.
                            // For submissionIds [0, 5], the submission is cleared rather than id 5
                            // being loaded.
                            val submissionId =
                                worksetReceiverItem.submissionIds.firstOrNull()
                            if (submissionId != null && submissionId != 0L) {
                                val assignmentId = worksetReceiverItem.assignmentId
                                if (assignmentId != null) {
                                    // If assignmentId is null, no request is made and the
                                    // previously stored submission stays in place.
                                    viewModel?.retrySubmission(
                                        worksetReceiverItem.teacherId,
                                        worksetReceiverItem.teacherName,
                                        assignmentId,
                                        worksetReceiverItem.classGroupName,
                                        worksetReceiverItem.dueOn,
                                        worksetReceiverItem.assignmentType,
                                        submissionId,
                                        secondaryDataLoadForced
                                    )
                                }
                            } else {
                                // Clearing here also drops any earlier submission and its version
                                // attachments.
                                setSubmissionAndEvents(null,
                                    ArrayList(),
                                    false
                                )
                            }
                            if (worksetReceiverItem.attachmentIds.isNotEmpty()) {
                                viewModel?.retryAttachments(
                                    "regular",
                                    worksetReceiverItem.attachmentIds,
                                    secondaryDataLoadForced
                                )
                            } else {
                                // These empty-part binds run before setReceiver, so they still
                                // bind the previously stored item. The new item reaches the view
                                // at the end of this branch.
                                showItems(ArrayList(), false)
                            }
                            if (worksetReceiverItem.bookstoreContentIds.isNotEmpty()) {
                                viewModel?.retryBookstoreContents(
                                    worksetReceiverItem.bookstoreContentIds,
                                    secondaryDataLoadForced
                                )
                            } else {
                                setBookstoreContents(ArrayList(), false)
                            }
                            if (worksetReceiverItem.trayIds.isNotEmpty()) {
                                val assignmentId = worksetReceiverItem.assignmentId
                                if (assignmentId != null) {
                                    viewModel?.retryHomeworkTrays(
                                        worksetReceiverItem.assignmentType,
                                        assignmentId,
                                        worksetReceiverItem.trayIds,
                                        secondaryDataLoadForced
                                    )
                                }
                            } else {
                                showGroups(
                                    ArrayList(),
                                    ArrayList(),
                                    ArrayList(),
                                    false
                                )
                            }
                            // The quiz is requested only when all four hold: no quiz result has
                            // been applied yet (isShared is false), attempts remain, the type
                            // matches the quiz kind ignoring case, and there are question ids.
                            if (!isShared() &&
                                !worksetReceiverItem.isFinishedAllAttempts &&
                                worksetReceiverItem.assignmentType.equals(Assignment.AssignmentKind.QUIZ.typeName, ignoreCase = true) &&
                                !worksetReceiverItem.questionIds.isEmpty()
                            ) {
                                val assignmentId = worksetReceiverItem.assignmentId
                                if (assignmentId != null) {
                                    viewModel?.retryQuiz(
                                        assignmentId,
                                        worksetReceiverItem.questionsTimeLimit,
                                        worksetReceiverItem.maxAttempts,
                                        worksetReceiverItem.isRandomOrder,
                                        worksetReceiverItem.questionIds,
                                        secondaryDataLoadForced
                                    )
                                }
                            } else {
                                // No quiz is fetched here, so a finished flag reported by the
                                // server or set on the previous item is kept. This stops a reload
                                // from resetting a flag that an earlier quiz result set.
                                worksetReceiverItem.isFinishedAllAttempts =
                                    worksetReceiverItem.isFinishedAllAttempts ||
                                        (worksetItem?.isFinishedAllAttempts ?: false)
                            }
                            // This must run after the else branch above, which reads the previous
                            // worksetItem. result.data is the same object as worksetReceiverItem,
                            // so the merged finished flag is what gets stored.
                            setReceiver(result.data as WorksetReceiverItem?, false)
                            // Cleared only after every follow-up request has received the flag. A
                            // success with null data never reaches this line, so the flag stays
                            // set for the next load.
                            secondaryDataLoadForced = false
                        }
                    }
                    // Only this observer reacts to LOADING. The refresh indicator therefore
                    // follows the assignment request and not the follow-up requests.
                    RepositoryResult.Status.LOADING -> setRefreshingState(true)
                    // No rebind happens here. The failed flag reaches the view with the next
                    // bindReceiver call, made by any of the setters.
                    RepositoryResult.Status.ERROR -> {
                        LoggerFactory.logger.log(
                            javaClass.simpleName,
                            "Error with retrieving assignment from view model"
                        )
                        setRefreshingState(false)
                        setAssignmentLoadFailed(true)
                        view.setTitle(result.resultCode ?: "")
                        secondaryDataLoadForced = false
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Reading the lazy value runs the registration block on the first call only. Later calls
     * return the cached result.
     */
    private fun initObservers() {
        initLazy.value
    }

    /**
     * Reads back each key that saveState writes, so keys and types must stay paired with it. A
     * missing key yields the Bundle default: 0, false, null, or an empty string for
     * assignmentType. Some values go through setters, and setRefreshingState also pushes the
     * restored flag to an attached view.
     */
    override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            dataAccessId = bundle.getLong("dataAccessId")
            setId(bundle.getLong("assignmentId"))
            assignmentType = bundle.getString("assignmentType", "")
            setInitialized(bundle.getBoolean("initialized"))
            setExpanded(bundle.getBoolean("expanded"))
            offlineExpanded = bundle.getBoolean("offlineExpanded")
            setTestDataLoaded(bundle.getBoolean("testDataLoaded"))
            setAssignmentLoadFailed(bundle.getBoolean("assignmentLoadFailed"))
            setScrollToBottomRequired(bundle.getBoolean("scrollToBottomRequired"))
            sharedItem = bundle.getParcelable(SharedItem::class.java.name)
            setSharedItemSubmitted(bundle.getBoolean("sharedItemSubmitted"))
            // The "insightSent" value goes back through setRefreshing, which writes insightSent,
            // not refreshing.
            setRefreshing(bundle.getBoolean("insightSent"))
            // The "cameraResultFilename" value goes back through setDescription, which writes
            // cameraResultFilename.
            setDescription(bundle.getString("cameraResultFilename"))
            setRefreshingState(bundle.getBoolean("refreshing"))
            worksetItem = bundle.getParcelable(WorksetReceiverItem::class.java.name)
            setTextStrategy(bundle.getParcelable(WorksetTextStrategy::class.java.name))
            webLinks = bundle.getParcelableArrayList(WebLink::class.java.name)
            attachments = bundle.getParcelableArrayList(Attachment::class.java.name)
            bookstoreContents =
                bundle.getParcelableArrayList(BookstoreContent::class.java.name)
            homeworkTrays = bundle.getParcelableArrayList(HomeworkTray::class.java.name)
            homeworkTrayTasks =
                bundle.getParcelableArrayList(HomeworkTrayTask::class.java.name)
            homeworkTrayTaskAttachments =
                bundle.getParcelableArrayList(HomeworkTrayTask::class.java.name + "_" + Attachment::class.java.name)
            submission = bundle.getParcelable(Submission::class.java.name)
            secondaryDataLoadForced = bundle.getBoolean("secondaryDataLoadForced")
            submissionVersionAttachments =
                bundle.getParcelableArrayList("submissionVersionAttachments")
        }
    }

    /**
     * The stored flag reaches the view through isSubmissionLoaded in each bindReceiver call.
     */
    override fun setVisible(loaded: Boolean) {
        submissionLoaded = loaded
    }

    override fun setDescription(filename: String?) {
        cameraResultFilename = filename
    }

    override fun setTextStrategy(strategy: WorksetTextStrategy?) {
        assignmentDetails = strategy
    }

    /**
     * Stores the item and its web links even when no view is attached, so a later bind still has
     * them. It then binds the full snapshot. The last bindReceiver argument is !silent, so silent
     * = false passes true.
     */
    override fun setReceiver(item: WorksetReceiverItem?, silent: Boolean) {
        worksetItem = item
        val itemWebLinks = item?.webLinks
        webLinks = if (itemWebLinks != null) {
            ArrayList(itemWebLinks)
        } else {
            null
        }
        val view = viewContract
        if (view == null) {
            return
        }
        view.bindReceiver(
            worksetItem,
            submission,
            getItems() ?: ArrayList(),
            getWebLinks() ?: ArrayList(),
            getBookstoreContents() ?: ArrayList(),
            getSelectedItems() ?: ArrayList(),
            getAttachments() ?: ArrayList(),
            getComments() ?: ArrayList(),
            getSubmissionVersionAttachments() ?: ArrayList(),
            isAssignmentLoadFailed(),
            isEnabledFlag(),
            isEditable(),
            isScrollToBottomRequired(),
            isSharedItemSubmitted(),
            sharedItem?.uri,
            getStrategyForView(),
            isSubmissionLoaded(),
            !silent
        )
    }

    /**
     * Stores the list that getItems returns, then rebinds the full snapshot. A null list is bound
     * as an empty one.
     */
    override fun showItems(list: ArrayList<Attachment>?, silent: Boolean) {
        attachments = list
        viewContract?.bindReceiver(
            worksetItem,
            submission,
            getItems() ?: ArrayList(),
            getWebLinks() ?: ArrayList(),
            getBookstoreContents() ?: ArrayList(),
            getSelectedItems() ?: ArrayList(),
            getAttachments() ?: ArrayList(),
            getComments() ?: ArrayList(),
            getSubmissionVersionAttachments() ?: ArrayList(),
            isAssignmentLoadFailed(),
            isEnabledFlag(),
            isEditable(),
            isScrollToBottomRequired(),
            isSharedItemSubmitted(),
            sharedItem?.uri,
            getStrategyForView(),
            isSubmissionLoaded(),
            !silent
        )
    }

    override fun getTitleText() = cameraResultFilename

    override fun isUserVisible() = super.isUserVisible()

    override fun isEditable() = offlineExpanded

    /**
     * Returns the regular attachments of the item, not the tray task attachments.
     */
    override fun getItems() = attachments

    override fun refresh() {
        setRefreshingState(isRefreshingState())
        viewModel?.dataAccessId = dataAccessId
        viewModel?.retryWorksetItem(todoId(), getId(), assignmentType, false)
    }

    /**
     * The old visibility is read before super changes it, so the view learns whether it changed.
     * Going from true to false calls setFlags(false, true), and setting true again while already
     * visible calls setFlags(true, false).
     */
    override fun setUserVisible(visible: Boolean) {
        val wasVisible: Boolean = super.isUserVisible()
        super.setUserVisible(visible)
        viewContract?.setFlags(visible, visible != wasVisible)
    }

    fun isSharedItemSubmitted() = sharedItemSubmitted

    override fun bindViewModel(viewModelContract: WorksetDetailsFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    /**
     * Writes each field under the key restoreState reads. The getters map to fields as follows:
     * isEnabledFlag gives expanded, isEditable gives offlineExpanded, isShared gives
     * testDataLoaded, isSelected gives insightSent and getTitleText gives cameraResultFilename.
     * getSelectedItems gives the trays, getAttachments the tray tasks, and getComments the tray
     * task attachments.
     */
    override fun saveState(outState: Bundle) {
        outState.putLong("dataAccessId", dataAccessId)
        outState.putLong("assignmentId", getId())
        outState.putString("assignmentType", assignmentType)
        outState.putBoolean("initialized", isInitialized())
        outState.putBoolean("expanded", isEnabledFlag())
        outState.putBoolean("offlineExpanded", isEditable())
        outState.putBoolean("testDataLoaded", isShared())
        outState.putBoolean("assignmentLoadFailed", isAssignmentLoadFailed())
        outState.putBoolean("scrollToBottomRequired", isScrollToBottomRequired())
        outState.putParcelable(SharedItem::class.java.name, sharedItem)
        outState.putBoolean("sharedItemSubmitted", isSharedItemSubmitted())
        outState.putBoolean("insightSent", isSelected())
        outState.putString("cameraResultFilename", getTitleText())
        // isRefreshingState returns the refreshing flag.
        outState.putBoolean("refreshing", isRefreshingState())
        outState.putParcelable(WorksetReceiverItem::class.java.name, worksetItem)
        outState.putParcelable(WorksetTextStrategy::class.java.name, getStrategy())
        outState.putParcelableArrayList(WebLink::class.java.name, getWebLinks())
        outState.putParcelableArrayList(Attachment::class.java.name, getItems())
        outState.putParcelableArrayList(BookstoreContent::class.java.name, getBookstoreContents())
        outState.putParcelableArrayList(HomeworkTray::class.java.name, getSelectedItems())
        outState.putParcelableArrayList(HomeworkTrayTask::class.java.name, getAttachments())
        outState.putParcelableArrayList(HomeworkTrayTask::class.java.name + "_" + Attachment::class.java.name,
            getComments()
        )
        outState.putParcelable(Submission::class.java.name, submission)
        outState.putBoolean("secondaryDataLoadForced", secondaryDataLoadForced)
        outState.putParcelableArrayList("submissionVersionAttachments", getSubmissionVersionAttachments())
    }

    override fun setStrategy(strategy: Navigator?) {
        navigator = strategy
    }

    /**
     * Stores the flag that isEditable returns, then tells the view: onDismiss when the flag is
     * true, onCheck when it is false.
     */
    override fun showLoading(expandedOffline: Boolean, animate: Boolean) {
        offlineExpanded = expandedOffline
        if (expandedOffline) {
            viewContract?.onDismiss()
        } else {
            viewContract?.onCheck()
        }
    }

    /**
     * The view receives the flag through its setEnabled method.
     */
    fun setRefreshingState(refreshing: Boolean) {
        this.refreshing = refreshing
        viewContract?.setEnabled(refreshing)
    }

    override fun isRefreshingState() = refreshing

    /**
     * A forced reload needs both a non-zero dataAccessId and forced = true. With dataAccessId 0,
     * or forced = false, no request is made, and only retryPending is cleared. The force flag set
     * here is what observeAssignment passes to each follow-up request.
     */
    override fun setEnabled(forced: Boolean) {
        retryPending = false
        if (dataAccessId != 0L && forced) {
            secondaryDataLoadForced = true
            setAssignmentLoadFailed(false)
            viewModel?.retryWorksetItem(todoId(), getId(), assignmentType, true)
        }
    }

    override fun hasMore() = readOnly

    override fun registerObservers() {
        initObservers()
    }

    override fun setRefreshing(sent: Boolean) {
        insightSent = sent
    }

    override fun isSelected() = insightSent

    override fun isEnabledFlag() = expanded

    /**
     * Must be called before registerObservers, because the observers bind to this view once and
     * only if it is already set.
     */
    override fun attachView(viewContract: HomeworkView2) {
        this.viewContract = viewContract
    }

    /**
     * Replaces all three tray lists at once and rebinds, so the trays, tasks and task attachments
     * never reach the view from different loads.
     */
    override fun showGroups(list: ArrayList<HomeworkTray>, tasks: ArrayList<HomeworkTrayTask>, taskAttachments: ArrayList<Attachment>, silent: Boolean) {
        homeworkTrays = list
        homeworkTrayTasks = tasks
        homeworkTrayTaskAttachments = taskAttachments
        viewContract?.bindReceiver(
            worksetItem,
            submission,
            getItems() ?: ArrayList(),
            getWebLinks() ?: ArrayList(),
            getBookstoreContents() ?: ArrayList(),
            getSelectedItems() ?: ArrayList(),
            getAttachments() ?: ArrayList(),
            getComments() ?: ArrayList(),
            getSubmissionVersionAttachments() ?: ArrayList(),
            isAssignmentLoadFailed(),
            isEnabledFlag(),
            isEditable(),
            isScrollToBottomRequired(),
            isSharedItemSubmitted(),
            sharedItem?.uri,
            getStrategyForView(),
            isSubmissionLoaded(),
            !silent
        )
    }

    override fun setVisibleSecondary(ready: Boolean) {
        this.ready = ready
    }

    override fun isAttached() = ready

    fun getId() = assignmentId

    override fun setId(id: Long) {
        assignmentId = id
    }

    override fun getStrategy() = assignmentDetails

    override fun getStrategyForView() = navigator

    override fun isShared() = testDataLoaded

    /**
     * Stores the flag that isEnabledFlag returns. The view is told onStart when the flag is true
     * and onUncheck when it is false.
     */
    override fun setFlags(expand: Boolean, animate: Boolean) {
        setExpanded(expand)
        viewContract?.run {
            if (expand) {
                onStart()
            } else {
                onUncheck()
            }
        }
    }

    /**
     * Sets the flag that isShared reads, which stops observeAssignment from requesting the quiz
     * again, then rebinds.
     */
    override fun setDataLoaded(loaded: Boolean, silent: Boolean) {
        setTestDataLoaded(loaded)
        viewContract?.bindReceiver(
            worksetItem,
            submission,
            getItems() ?: ArrayList(),
            getWebLinks() ?: ArrayList(),
            getBookstoreContents() ?: ArrayList(),
            getSelectedItems() ?: ArrayList(),
            getAttachments() ?: ArrayList(),
            getComments() ?: ArrayList(),
            getSubmissionVersionAttachments() ?: ArrayList(),
            isAssignmentLoadFailed(),
            isEnabledFlag(),
            isEditable(),
            isScrollToBottomRequired(),
            isSharedItemSubmitted(),
            sharedItem?.uri,
            getStrategyForView(),
            isSubmissionLoaded(),
            !silent
        )
    }

    override fun isRefreshing() = active

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    fun setScrollToBottomRequired(required: Boolean) {
        scrollToBottomRequired = required
    }

    fun isScrollToBottomRequired() = scrollToBottomRequired

    fun isAssignmentLoadFailed() = assignmentLoadFailed

    fun isSubmissionLoaded() = submissionLoaded

    /**
     * Stores the submission and its version attachments, then rebinds. The shared item is handed
     * to the view only when all three hold: the submission is non-null, the shared item has a uri,
     * and no earlier hand-off happened.
     */
    fun setSubmissionAndEvents(submission: Submission?, list: ArrayList<Attachment>?, silent: Boolean) {
        this.submission = submission
        this.submissionVersionAttachments = list
        // The item shared into the app goes in as her work once her submission is loaded, once.
        val sharedUri = sharedItem?.uri
        if (submission != null && sharedUri != null && !isSharedItemSubmitted()) {
            // The flag is set before showAttachment, so the bind below already reports the item as
            // submitted.
            setSharedItemSubmitted(true)
            viewContract?.showAttachment(sharedUri, submission.id)
        }
        viewContract?.bindReceiver(
            worksetItem,
            submission,
            getItems() ?: ArrayList(),
            getWebLinks() ?: ArrayList(),
            getBookstoreContents() ?: ArrayList(),
            getSelectedItems() ?: ArrayList(),
            getAttachments() ?: ArrayList(),
            getComments() ?: ArrayList(),
            list ?: ArrayList(),
            isAssignmentLoadFailed(),
            isEnabledFlag(),
            isEditable(),
            isScrollToBottomRequired(),
            isSharedItemSubmitted(),
            sharedItem?.uri,
            getStrategyForView(),
            isSubmissionLoaded(),
            !silent
        )
    }

    fun setTestDataLoaded(loaded: Boolean) {
        testDataLoaded = loaded
    }

    fun setAssignmentLoadFailed(failed: Boolean) {
        assignmentLoadFailed = failed
    }

    /**
     * Stores the list that getBookstoreContents returns, then rebinds. A null list is bound as an
     * empty one.
     */
    fun setBookstoreContents(contents: ArrayList<BookstoreContent>?, silent: Boolean) {
        this.bookstoreContents = contents
        viewContract?.bindReceiver(
            worksetItem,
            submission,
            getItems() ?: ArrayList(),
            getWebLinks() ?: ArrayList(),
            getBookstoreContents() ?: ArrayList(),
            getSelectedItems() ?: ArrayList(),
            getAttachments() ?: ArrayList(),
            getComments() ?: ArrayList(),
            getSubmissionVersionAttachments() ?: ArrayList(),
            isAssignmentLoadFailed(),
            isEnabledFlag(),
            isEditable(),
            isScrollToBottomRequired(),
            isSharedItemSubmitted(),
            sharedItem?.uri,
            getStrategyForView(),
            isSubmissionLoaded(),
            !silent
        )
    }

    fun setSharedItemSubmitted(submitted: Boolean) {
        sharedItemSubmitted = submitted
    }

    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    fun isInitialized() = initialized

    /**
     * Stores the flag that isRefreshing returns.
     */
    override fun setBusy(active: Boolean) {
        this.active = active
    }

    /**
     * Returns the homework tray tasks.
     */
    override fun getAttachments() = homeworkTrayTasks

    /**
     * Returns the homework tray task attachments.
     */
    override fun getComments() = homeworkTrayTaskAttachments

    /**
     * Returns the homework trays.
     */
    override fun getSelectedItems() = homeworkTrays

    fun getWebLinks() = webLinks

    override fun getWorksetItem() = worksetItem

    override fun getSubmission() = submission

    override fun setSharedItem(sharedItem: SharedItem?) {
        this.sharedItem = sharedItem
    }

    fun getBookstoreContents() = bookstoreContents

    fun getSubmissionVersionAttachments() = submissionVersionAttachments

    private fun todoId(): Long = worksetItem?.todoId ?: 0L
}
