/*
 * Keeps the state of one submission screen (the submission, its events, assignment, marking scheme
 * and the user's selections) and drives a view from view-model results. Results arrive through six
 * observers, which initialize registers once, after attachView and bindViewModel have supplied the
 * view and the view model. Loading runs in two steps: an assignment result yields a submission ID
 * and triggers the submission and marking-scheme requests, whose results then fill the cached
 * fields and rebind the whole view through bindSubmission. Every error handler shows the result's
 * code as the view's title. reload and setEnabled restart this chain, and saveState and
 * restoreState copy most fields to and from a Bundle under fixed keys.
 */
package app.fragments.state

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import app.logging.LoggerHolder
import app.repository3.AssignmentAggregate
import app.repository3.RepositoryResult
import app.submissions.view.SubmissionEventsPresenterContract
import app.submissions.view.SubmissionEventsView
import app.allevik.WorksetSubmissionAggregate
import com.priritec.workset.ui.fragments.contracts.SubmissionEventsFragmentContract
import com.priritec.workset.ui.fragments.strategies.SubmissionEventsStrategy3
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.MarkingScheme
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.models.SubmissionType

/**
 * Presenter responsible for loading, displaying and updating a submission together with its
 * events, its assignment and its marking scheme.
 */
class SubmissionEventsPresenter : SubmissionEventsPresenterContract {
    /**
     * The events that make up this submission
     */
    private var submissionEvents: ArrayList<SubmissionEvent>? = null
    /**
     * The data access ID handed to the view model
     */
    override var dataAccessId = 0L
    /**
     * The preferred submission ID; the assignment's first submission is used when it is not set
     */
    private var submissionId: Long? = null
    /**
     * The ID passed along when retrying the assignment load
     */
    private var assignmentRetryId = 0L
    /**
     * Reset whenever [setEnabled] is called
     */
    private var assignmentLoadPending = false
    /**
     * Determines if the screen's contract is in refreshing state
     */
    private var refreshing = false
    /**
     * Whether this screen has been initialized
     */
    private var initialized = false
    /**
     * A limit value kept across saved states
     */
    private var limit = 0
    /**
     * The current submission linked to this screen
     */
    private var submission: Submission? = null
    /**
     * Used to check if the commenting UI is opened
     */
    private var commentingOpened = false
    /**
     * Whether the offline section is expanded
     */
    private var offlineExpanded = false
    /**
     * The view updated by this presenter
     */
    private var viewContract: SubmissionEventsView? = null
    /**
     * The assignment linked to this submission
     */
    private var assignment: Assignment? = null
    /**
     * The marking scheme of the assignment, if any
     */
    private var markingScheme: MarkingScheme? = null
    /**
     * The selected submission type
     */
    private var submissionType: SubmissionType? = null
    /**
     * The selected grade associated with the submission being displayed
     */
    private var selectedGrade: String? = null
    /**
     * The offline flags of the current submission
     */
    private var submissionSyncLossFlags = 0
    /**
     * Passed as the force flag when the submission and marking scheme are reloaded after the
     * assignment has been retrieved
     */
    private var secondaryDataLoadForced = false
    /**
     * Flag set through [setBusy]
     */
    private var visible = true
    /**
     * This value represents whether the fragment responsible for this presenter is "enabled"
     */
    private var enabled = true
    /**
     * The comment currently being written
     */
    private var commentInProgress: CharSequence? = null
    /**
     * The file name of the camera result
     */
    private var cameraResultFilename: String? = null
    /**
     * Flag set through [setPendingFlag]
     */
    private var pendingFlag: Boolean = false
    /**
     * The strategy kept with the saved state of this screen
     */
    private var strategy: SubmissionEventsStrategy3? = null
    /**
     * A view model used for retrieving data for this fragment
     */
    private var viewModel: SubmissionEventsFragmentContract.ViewModel? = null
    /**
     * A filter used when fetching an assignment from a data source
     */
    private var assignmentFilter = ""

    /**
     * A helper function used for observing the [assignment] livedata
     */
    private fun observeAssignment() =
        viewContract?.let { view ->
            viewModel?.let {
                // The view is passed as the owner of this observation; the whole chain yields null
                // and registers nothing when either the view or the view model has not been
                // supplied yet.
                it.assignment?.observe(view, Observer { result ->
                    result?.let {
                        val logger = LoggerHolder.getLogger()

                        // Only SUCCESS and ERROR are handled for the assignment; any other status,
                        // including LOADING, is ignored and does not touch the refreshing
                        // indicator.
                        when (result.status) {
                            RepositoryResult.Status.SUCCESS -> {
                                logger.debug(
                                    javaClass.simpleName,
                                    "Assignment retrieved successfully from view model"
                                )

                                (result.data as AssignmentAggregate?)?.assignment?.let { assignment ->
                                    // Check if we have a submission
                                    val submissionId = submissionId
                                        ?: assignment.submissionIds.firstOrNull()

                                    // The local ID prefers the one set through setSubmissionId and
                                    // falls back to the assignment's first submission ID; with no
                                    // preferred ID and submission IDs [42, 57], submission 42 is
                                    // requested. With neither, updateSubmission(null, false)
                                    // clears the cached submission and events, the assignment is
                                    // not stored, and secondaryDataLoadForced stays as it was.
                                    submissionId?.let {
                                        // Both requests carry secondaryDataLoadForced, so only a
                                        // chain started by setEnabled forces them; a chain started
                                        // by reload's assignment request passes whatever the flag
                                        // currently holds.
                                        viewModel?.retrySubmission(
                                            assignment.teacherId,
                                            assignment.teacherName,
                                            assignment.id,
                                            assignment.classGroupName ?: "",
                                            assignment.dueOn,
                                            assignment.assignmentType,
                                            submissionId,
                                            secondaryDataLoadForced
                                        )

                                        viewModel?.retryMarkingScheme(
                                            assignment.markingSchemeId,
                                            secondaryDataLoadForced
                                        )

                                        // And finally, update the UI
                                        this.assignment = assignment
                                        // Cleared only after both requests are sent, so the forced
                                        // load applies to one round of secondary requests.
                                        secondaryDataLoadForced = false
                                    } ?: updateSubmission(null, false)
                                } ?: updateSubmission(null, false)
                            }
                            RepositoryResult.Status.ERROR -> {
                                logger.debug(
                                    javaClass.simpleName,
                                    "Error with retrieving assignment from view model"
                                )

                                // On failure the result code replaces the title, or an empty
                                // string when there is none; the cached assignment is kept.
                                view.setTitle(result.resultCode ?: "")
                                // Cleared here too, so a force set by setEnabled is not carried
                                // into a later assignment load after this one failed.
                                secondaryDataLoadForced = false
                            }
                            else -> {}
                        }
                    }
                })
            }
        }

    /**
     * A helper function used for observing the [markingScheme] livedata
     */
    private fun observeMarkingScheme() =
        viewContract?.let { view ->
            viewModel?.let {
                it.markingScheme?.observe(view, Observer { result ->
                    result?.let {
                        val logger = LoggerHolder.getLogger()

                        when (result.status) {
                            RepositoryResult.Status.SUCCESS -> {
                                logger.debug(
                                    javaClass.simpleName,
                                    "Marking scheme retrieved " +
                                            "successfully from view model"
                                )

                                (result.data as MarkingScheme?)?.let {
                                    // A null payload is skipped and leaves the cached scheme in
                                    // place; a present one is stored and rebinds the view with
                                    // force false, so bindSubmission's last argument is true.
                                    updateMarkingScheme(it, false)
                                }
                            }
                            RepositoryResult.Status.ERROR -> {
                                logger.debug(
                                    javaClass.simpleName,
                                    "Error with retrieving marking scheme from view model"
                                )

                                // The cached marking scheme is kept on error; only the title
                                // changes.
                                view.setTitle(result.resultCode ?: "")
                            }
                            else -> {}
                        }
                    }
                })
            }
        }

    /**
     * A helper function used for observing the [submission] live data
     */
    private fun observeSubmission() =
        viewContract?.let { view ->
            viewModel?.let {
                it.submission?.observe(view, Observer { result ->
                    result?.let {
                        val logger = LoggerHolder.getLogger()

                        when (result.status) {
                            // Only the submission stream drives the refreshing indicator: LOADING
                            // turns it on, and both SUCCESS and ERROR turn it off before anything
                            // else.
                            RepositoryResult.Status.LOADING -> {
                                setRefreshing(true)
                            }
                            RepositoryResult.Status.SUCCESS -> {
                                logger.debug(
                                    javaClass.simpleName,
                                    "Submission and events retrieved " +
                                            "successfully from view model"
                                )

                                // A SUCCESS with a null payload stops refreshing but leaves the
                                // cached submission untouched, unlike the assignment path, which
                                // clears it when no submission ID exists.
                                setRefreshing(false)

                                (result.data as WorksetSubmissionAggregate?)?.let { data ->
                                    updateSubmission(data, false)
                                }
                            }
                            RepositoryResult.Status.ERROR -> {
                                logger.debug(
                                    javaClass.simpleName,
                                    "Error with retrieving submission and events from view model"
                                )

                                setRefreshing(false)
                                view.setTitle(result.resultCode ?: "")
                            }
                            else -> {}
                        }
                    }
                })
            }
        }

    /**
     * A helper function used for observing the submission update live data
     */
    private fun observeSubmissionUpdate() =
        viewContract?.let { view ->
            viewModel?.let {
                // Update results are handled like submission loads, except that the refreshing
                // indicator is never changed here.
                it.observableUpdateSubmission?.observe(
                    view,
                    Observer { result ->
                        result?.let {
                            val logger = LoggerHolder.getLogger()

                            when (result.status) {
                                RepositoryResult.Status.SUCCESS -> {
                                    logger.debug(
                                        javaClass.simpleName,
                                        "Submission updated successfully through view model"
                                    )

                                    (result.data as WorksetSubmissionAggregate?)?.let { data ->
                                        updateSubmission(data, false)
                                    }
                                }
                                RepositoryResult.Status.ERROR -> {
                                    logger.debug(
                                        javaClass.simpleName,
                                        "Error with updating submission through view model"
                                    )

                                    view.setTitle(result.resultCode ?: "")
                                }
                                else -> {}
                            }
                        }
                    })
            }
        }

    /**
     * A helper function used for observing the add comment live data
     */
    private fun observeAddComment() =
        viewContract?.let { view ->
            viewModel?.let {
                // The emitted value is cast to RepositoryResult and its payload is not read;
                // success only triggers a fresh submission load.
                it.observableAddComment?.observe(
                    view,
                    Observer { event ->
                        val result = event as RepositoryResult<*>
                        val logger = LoggerHolder.getLogger()

                        when (result.status) {
                            RepositoryResult.Status.SUCCESS -> {
                                logger.debug(
                                    javaClass.simpleName,
                                    "Comment added successfully through view model"
                                )

                                // On success, retrieve the submission again
                                val assignment = assignment
                                val submission = submission
                                // The ID prefers the submission currently shown, then the
                                // assignment's first submission ID; the ID set through
                                // setSubmissionId is not consulted. For example, a cached
                                // submission with id 7 and assignment IDs [3] yields 7.
                                val submissionId = when {
                                    submission != null -> submission.id
                                    assignment != null ->
                                        assignment.submissionIds?.firstOrNull()
                                    else -> null
                                }

                                // Nothing is requested without a cached assignment, since its
                                // teacher, class group, due date and type fill the request; the
                                // request is always forced here, unlike in reload.
                                if (assignment != null && submissionId != null) {
                                    viewModel?.retrySubmission(
                                        assignment.teacherId,
                                        assignment.teacherName,
                                        assignment.id,
                                        assignment.classGroupName ?: "",
                                        assignment.dueOn,
                                        assignment.assignmentType,
                                        submissionId,
                                        true
                                    )
                                }
                            }
                            RepositoryResult.Status.ERROR -> {
                                logger.debug(
                                    javaClass.simpleName,
                                    "Error with adding comment through view model"
                                )
                                view.setTitle(result.resultCode ?: "")
                            }
                            else -> {}
                        }
                    })
            }
        }

    /**
     * A helper function used for observing the add submission version live data
     */
    private fun observeAddSubmissionVersion() =
        viewContract?.let { view ->
            viewModel?.let {
                // Follows the add-comment observer: a successful new version triggers a forced
                // submission load with the same ID preference, and an error sets the title.
                it.observableAddSubmissionVersion?.observe(
                    view,
                    Observer { event ->
                        val result = event as RepositoryResult<*>
                        val logger = LoggerHolder.getLogger()

                        when (result.status) {
                            RepositoryResult.Status.SUCCESS -> {
                                // The log tag here is the full class name, while the other
                                // observers use the simple name.
                                logger.debug(
                                    this@SubmissionEventsPresenter::class.java.name,
                                    "Submission version added successfully through view model"
                                )

                                // On success, retrieve the submission again
                                val assignment = assignment
                                val submission = submission
                                val submissionId = when {
                                    submission != null -> submission.id
                                    assignment != null ->
                                        assignment.submissionIds?.firstOrNull()
                                    else -> null
                                }

                                if (assignment != null && submissionId != null) {
                                    viewModel?.retrySubmission(
                                        assignment.teacherId,
                                        assignment.teacherName,
                                        assignment.id,
                                        assignment.classGroupName ?: "",
                                        assignment.dueOn,
                                        assignment.assignmentType,
                                        submissionId,
                                        true
                                    )
                                }
                            }
                            RepositoryResult.Status.ERROR -> {
                                logger.debug(
                                    this@SubmissionEventsPresenter::class.java.name,
                                    "Error with adding submission version through view model"
                                )

                                view.setTitle(result.resultCode ?: "")
                            }
                            else -> {}
                        }
                    })
            }
        }

    // Registers all observers once, on first access
    private val initializer by lazy {
        // Because each observe helper does nothing without a view and a view model, attachView and
        // bindViewModel must both be called before initialize; observers skipped on that first run
        // are never registered by a later call.
        observeSubmission()
        observeAssignment()
        observeMarkingScheme()
        observeAddComment()
        observeAddSubmissionVersion()
        observeSubmissionUpdate()
    }

    /**
     * Only stores the reference; no observer is registered until initialize reads the lazy value.
     */
    override fun bindViewModel(viewModel: SubmissionEventsFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    /**
     * Returns the flag stored by setBusy, not the refreshing field; that field is read through
     * isEmpty.
     */
    override fun isRefreshing(): Boolean {
        return visible
    }

    override fun getMarkingScheme(): MarkingScheme? {
        return markingScheme
    }

    fun setMarkingScheme(scheme: MarkingScheme?) {
        markingScheme = scheme
    }

    /**
     * Returns the initialized flag, which setLoading and restoreState write.
     */
    override fun isLoading(): Boolean {
        return initialized
    }

    /**
     * Stores the state and forwards it to the view; before attachView only the field changes.
     */
    override fun setRefreshing(state: Boolean) {
        refreshing = state
        viewContract?.setRefreshing(state)
    }

    /**
     * Empty; no observer is removed and no cached field is cleared here.
     */
    override fun unload() {
    }

    /**
     * Pushes the cached state to the view first, then asks the view model for fresh data. With a
     * cached assignment and a submission ID, the submission and marking scheme are requested
     * directly without forcing; otherwise the assignment is fetched again with the filter and the
     * retry ID, and its observer continues the chain.
     */
    override fun reload() {
        // isEmpty returns the refreshing field, so this re-sends the current refreshing state to
        // the view.
        setRefreshing(isEmpty())
        // The cached submission and events are wrapped in a new aggregate with an empty third list
        // and rebound with force true, so bindSubmission gets false as its last argument; without
        // a cached submission, null is passed, which leaves an empty event list.
        updateSubmission(
            submission?.let {
                WorksetSubmissionAggregate(it, getSubmissions() ?: arrayListOf<SubmissionEvent>(), arrayListOf<Any>())
            },
            true
        )
        // Re-sends the comment in progress to the view, also with force true.
        setDescription(commentInProgress, true)
        // The view model receives this data access ID before any request below is made.
        viewModel?.dataAccessId = dataAccessId

        val assignment = assignment
        val submission = submission
        // The current submission's id comes first and the assignment's first submission ID second;
        // the ID set through setSubmissionId is not used here.
        val submissionId =
            submission?.id ?: assignment?.submissionIds?.firstOrNull()

        if (assignment != null && submissionId != null) {
            viewModel?.retrySubmission(
                assignment.teacherId,
                assignment.teacherName,
                assignment.id,
                assignment.classGroupName ?: "",
                assignment.dueOn,
                assignment.assignmentType,
                submissionId,
                false
            )

            viewModel?.retryMarkingScheme(
                assignment.markingSchemeId,
                false
            )
        } else {
            viewModel?.retryAssignment(
                assignmentFilter,
                getId(),
                false
            )
        }
    }

    override fun initialize() {
        // Reading the lazy value runs the registration block on the first call only; later calls
        // do nothing.
        initializer
    }

    override fun getSubmissions(): ArrayList<SubmissionEvent>? {
        return submissionEvents
    }

    fun setSubmissionEvents(events: ArrayList<SubmissionEvent>?) {
        submissionEvents = events
    }

    /**
     * Every call clears assignmentLoadPending. The argument is not stored in the enabled field;
     * setEnabledState does that.
     */
    override fun setEnabled(enabled: Boolean) {
        // The assignment no longer needs to be loaded
        assignmentLoadPending = false

        // The forced assignment reload runs only when a data access ID other than 0 is set and the
        // argument is true; marking secondaryDataLoadForced first makes the follow-up submission
        // and marking-scheme loads forced as well.
        if (dataAccessId != 0L && enabled) {
            secondaryDataLoadForced = true
            viewModel?.retryAssignment(assignmentFilter, getId(), true)
        }
    }

    override fun getSubmission(): Submission? {
        return submission
    }

    override fun setSubmission(submission: Submission?) {
        this.submission = submission
    }

    /**
     * Returns offlineExpanded, which every bindSubmission call passes right after the commenting
     * flag.
     */
    override fun isEditable(): Boolean {
        return offlineExpanded
    }

    override fun setEditable(editable: Boolean) {
        offlineExpanded = editable
    }

    /**
     * Stores the flag that isRefreshing reads back.
     */
    override fun setBusy(busy: Boolean) {
        visible = busy
    }

    /**
     * Stores the commenting flag and rebinds every cached value; the last bind argument is !force,
     * so force true passes false.
     */
    override fun setFlags(commenting: Boolean, force: Boolean) {
        // Store the state of the commenting var
        commentingOpened = commenting

        // Redraw the UI to represent this change
        viewContract?.bindSubmission(
            assignment,
            submission,
            markingScheme,
            submissionType,
            getSubmissionTitle(),
            getSubmissions() ?: arrayListOf<SubmissionEvent>(),
            commentingOpened,
            isEditable(),
            getPosition(),
            !force
        )
    }

    /**
     * Sets the commenting flag without redrawing, unlike setFlags.
     */
    fun setCommentingOpened(opened: Boolean) {
        commentingOpened = opened
    }

    /**
     * Stores the comment and forwards it with !force; the one-argument setDescription overload
     * writes a different field.
     */
    override fun setDescription(comment: CharSequence?, force: Boolean) {
        // Update our comment
        commentInProgress = comment

        // Update the UI to reflect this
        viewContract?.setDescription(comment, !force)
    }

    /**
     * Returns the marking scheme's values, or null when no scheme is cached.
     */
    override fun getComments(): ArrayList<*>? {
        return markingScheme?.values
    }

    /**
     * Returns the selected grade; updateSubmission fills it from a submission only while it is
     * null.
     */
    override fun getSubmissionTitle(): String? {
        return selectedGrade
    }

    override fun setSubmissionTitle(grade: String?) {
        selectedGrade = grade
    }

    override fun getSubmissionType(): SubmissionType? {
        return submissionType
    }

    override fun setSubmissionType(type: SubmissionType?) {
        submissionType = type
    }

    /**
     * arrayListOf with a spread copies the SubmissionType.submissionTypes array into a new list on
     * each call, so changing the returned list leaves the array alone.
     */
    override fun getAttachments(): ArrayList<SubmissionType> {
        return arrayListOf(*SubmissionType.submissionTypes)
    }

    /**
     * Returns the refreshing field set through setRefreshing.
     */
    override fun isEmpty(): Boolean {
        return refreshing
    }

    /**
     * Writes each cached field under the key that restoreState reads back. Bundle returns 0, false
     * or null for a missing key, so restoring from a bundle without these keys resets the fields
     * to those values.
     */
    override fun saveState(outState: Bundle) {
        // Data
        outState.putLong("dataAccessId", dataAccessId)
        outState.putInt("limit", limit)

        // UI
        outState.putBoolean("refreshing", isEmpty())
        outState.putBoolean("initialized", isLoading())

        // Comment items
        outState.putParcelableArrayList(SubmissionEvent::class.java.name, getSubmissions())

        // Submission items
        outState.putParcelable(Submission::class.java.name, submission)
        // Saved from isSubmitted, which returns commentingOpened, and restored with
        // setCommentingOpened.
        outState.putBoolean("commentingOpened", isSubmitted())
        outState.putBoolean("offlineExpanded", isEditable())

        // Assignment
        outState.putParcelable(Assignment::class.java.name, assignment)
        outState.putParcelable(MarkingScheme::class.java.name, markingScheme)

        // Selected state
        outState.putSerializable("selectedSubmissionType", submissionType)
        outState.putString("selectedGrade", getSubmissionTitle())
        // The offline flags are saved through getPosition, which returns submissionSyncLossFlags.
        outState.putInt("submissionSyncLossFlags", getPosition())
        // Saved so a forced secondary load that has not yet completed stays forced after the state
        // is restored.
        outState.putBoolean("secondaryDataLoadForced", secondaryDataLoadForced)
        outState.putCharSequence("commentInProgress", commentInProgress)

        // Strategy and anything to do with comments
        outState.putParcelable(SubmissionEventsStrategy3::class.java.name, strategy)
        // getTitleText returns the camera result file name stored under this key.
        outState.putString("cameraResultFilename", getTitleText())
    }

    /**
     * A null bundle leaves every field as it is. submissionId, assignmentFilter, the retry ID and
     * the busy and enabled flags are not in the bundle and keep their current values.
     */
    override fun restoreState(inState: Bundle?) {
        inState?.let {
            // Data
            dataAccessId = it.getLong("dataAccessId")
            setLimit(it.getInt("limit"))

            // UI
            setRefreshing(it.getBoolean("refreshing"))
            // setRefreshing has already pushed the restored refreshing state to the view, if one
            // is attached; the other restored values reach the view only on the next bind.
            setLoading(it.getBoolean("initialized"))

            // Comment items
            setSubmissionEvents(it.getParcelableArrayList(
                SubmissionEvent::class.java.name
            ))

            // Submission items
            setSubmission(it.getParcelable(Submission::class.java.name))
            setCommentingOpened(it.getBoolean("commentingOpened"))
            setEditable(
                it.getBoolean("offlineExpanded"))

            // Assignment
            assignment = it.getParcelable(Assignment::class.java.name)
            markingScheme = it.getParcelable(MarkingScheme::class.java.name)

            // Selected state
            setSubmissionType(
                it.getSerializable("selectedSubmissionType") as? SubmissionType
            )
            setSubmissionTitle(it.getString("selectedGrade"))
            // setPosition stores the offline flags read from this key.
            setPosition(it.getInt("submissionSyncLossFlags"))
            // saveState writes "commentInProgress", so the comment in progress is restored here.
            setCommentInProgress(it.getCharSequence("commentInProgress"))
            secondaryDataLoadForced = it.getBoolean("secondaryDataLoadForced")

            // Strategy and anything to do with comments
            attachView(it.getParcelable<SubmissionEventsStrategy3>(SubmissionEventsStrategy3::class.java.name))
            // This one-argument overload of setDescription stores the camera result file name, not
            // the comment, and does not touch the view.
            setDescription(it.getString("cameraResultFilename"))
        }
    }

    /**
     * Returns the camera result file name.
     */
    override fun getTitleText(): String? {
        return cameraResultFilename
    }

    override fun setDescription(text: String?) {
        cameraResultFilename = text
    }

    override fun setLoading(state: Boolean) {
        initialized = state
    }

    /**
     * Returns the ID that reload and setEnabled pass to retryAssignment.
     */
    override fun getId(): Long {
        return assignmentRetryId
    }

    override fun setId(id: Long) {
        assignmentRetryId = id
    }

    /**
     * Returns the offline flags, refreshed from the submission each time updateSubmission runs; 0
     * when there is no submission.
     */
    override fun getPosition(): Int {
        return submissionSyncLossFlags
    }

    override fun setPosition(index: Int) {
        submissionSyncLossFlags = index
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun setEnabledState(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun setPendingFlag(pending: Boolean) {
        pendingFlag = pending
    }

    /**
     * Returns the commenting flag, which updateSubmission and updateMarkingScheme pass to the
     * view.
     */
    override fun isSubmitted(): Boolean {
        return commentingOpened
    }

    override fun getStrategy(): SubmissionEventsStrategy3? {
        return strategy
    }

    /**
     * This attachView overload stores the strategy kept with the saved state; the other overload
     * stores the view.
     */
    override fun attachView(strategy: SubmissionEventsStrategy3?) {
        this.strategy = strategy
    }

    override fun getAssignment(): Assignment? {
        return assignment
    }

    /**
     * Must be called before initialize, since every observer is registered against this view.
     */
    override fun attachView(contract: SubmissionEventsView) {
        viewContract = contract
    }

    fun getAssignmentFilter(): String {
        return assignmentFilter
    }

    /**
     * The filter is sent with every assignment request from reload and setEnabled.
     */
    override fun setAssignmentFilter(filter: String) {
        assignmentFilter = filter
    }

    fun getSubmissionId(): Long? {
        return submissionId
    }

    /**
     * Preferred only by the assignment observer; reload and the comment and version observers use
     * the cached submission's id first.
     */
    override fun setSubmissionId(id: Long?) {
        submissionId = id
    }

    fun getCommentInProgress(): CharSequence? {
        return commentInProgress
    }

    fun setCommentInProgress(progress: CharSequence?) {
        commentInProgress = progress
    }

    fun getLimit(): Int {
        return limit
    }

    fun setLimit(limit: Int) {
        this.limit = limit
    }

    fun setAssignment(assignment: Assignment?) {
        this.assignment = assignment
    }

    /**
     * Replaces the cached submission and events with the aggregate's, keeps any grade or type
     * already selected, refreshes the offline flags and rebinds all cached values. A null
     * aggregate clears the submission and leaves an empty event list.
     */
    fun updateSubmission(submission: WorksetSubmissionAggregate?, force: Boolean) {
        // Apply the submission
        setSubmission(submission?.submission)

        // Apply the submission events
        setSubmissionEvents(
            ArrayList(submission?.worksetSubmissionEventItems?.filterIsInstance<SubmissionEvent>() ?: arrayListOf())
        )

        // If no grade is selected yet, take the grade of the submission
        if (getSubmissionTitle() == null) {
            // A null submission, or one without a grade, leaves the grade null so a later
            // submission can still fill it.
            setSubmissionTitle(submission?.submission?.grade)
        }

        // If no type is selected yet, pick the type matching the submission's status
        if (submissionType == null) {
            // Without a submission the status is empty and no type is chosen.
            val status = submission?.submission?.status ?: ""

            if (!TextUtils.isEmpty(status)) {
                var foundType: SubmissionType? = null

                // The first type whose code equals the status, ignoring case, wins: if a type's
                // code were "LATE", a status of "late" would select it. With no match the type
                // stays null.
                loop@for (type in SubmissionType.submissionTypes) {
                    if (status.equals(type.code, true)) {
                        foundType = type
                        break@loop
                    }
                }

                foundType?.let { setSubmissionType(it) }
            }
        }

        // Update the offline/pending checks
        setPosition(this.submission?.offlineFlags ?: 0)

        // This reads the field set above, so it rebinds the new submission; force true reaches the
        // view as false.
        viewContract?.bindSubmission(
            assignment,
            this.submission,
            markingScheme,
            submissionType,
            getSubmissionTitle(),
            getSubmissions() ?: arrayListOf<SubmissionEvent>(),
            isSubmitted(),
            isEditable(),
            getPosition(),
            !force
        )
    }

    /**
     * Stores the scheme, null included, and rebinds all cached values; the marking-scheme observer
     * calls this only with a non-null scheme.
     */
    fun updateMarkingScheme(scheme: MarkingScheme?, force: Boolean) {
        // Apply the marking scheme
        setMarkingScheme(scheme)

        // Repopulate the UI
        viewContract?.bindSubmission(
            assignment,
            submission,
            markingScheme,
            submissionType,
            getSubmissionTitle(),
            getSubmissions() ?: arrayListOf<SubmissionEvent>(),
            isSubmitted(),
            isEditable(),
            getPosition(),
            !force
        )
    }
}
