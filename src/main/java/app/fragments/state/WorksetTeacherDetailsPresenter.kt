/*
 * Holds the state of a teacher's assignment details screen and turns view model results into full
 * redraws of a SubmissionsView. The view and the view model must both be attached before
 * initialize(), which registers the LiveData observers once, with the view as lifecycle owner.
 * When an assignment result arrives, the presenter asks the view model for each related collection
 * (submissions, attachments, bookstore contents, trays, marking scheme, insight), or stores an
 * empty value when the assignment lists no ids for it. Each of those answers comes back through
 * its own observer into a setter that stores the value and passes a snapshot of every field to
 * updateView. saveState and restoreState copy the same fields to and from a Bundle.
 */
package app.fragments.state

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.logging.LoggerHolder
import app.state.BaseStatefulPresenter
import app.submissions.view.DetailPresenter
import app.submissions.view.SubmissionsView
import com.priritec.workset.ui.fragments.contracts.WorksetTeacherDetailsFragmentContract
import com.priritec.workset.ui.fragments.models.data.WorksetTeacherDetailsHomeworkTraysAggregate
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.BookstoreContent
import uk.co.pelrevan.android.db.entities.HomeworkTray
import uk.co.pelrevan.android.db.entities.HomeworkTrayTask
import uk.co.pelrevan.android.db.entities.Insight
import uk.co.pelrevan.android.db.entities.MarkingScheme
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.WebLink
import uk.co.pelrevan.android.models.SubmissionType
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent
import app.repository3.AssignmentAggregate
import app.repository3.RepositoryResult

/**
 * Every field below feeds the argument list of SubmissionsView.updateView, so a value stored by
 * one setter also appears in the redraws triggered by every other setter.
 */
public class WorksetTeacherDetailsPresenter() : BaseStatefulPresenter(), DetailPresenter {
    /**
     * Stays 0 until setAssignmentId or restoreState sets it; reload and onRefresh pass it to
     * retryAssignment as it stands, together with assignmentType.
     */
    private var assignmentId: Long = 0L
    /**
     * An empty string is also what restoreState stores when the bundle has no saved type.
     */
    private var assignmentType: String = ""
    /**
     * Written only by setConnected and read back through isEnabled; it is not written to the saved
     * state.
     */
    private var enabled: Boolean = true
    /**
     * Mirrored to the view's refresh indicator by setRefreshing, which the assignment observer
     * calls on LOADING, SUCCESS and ERROR.
     */
    private var refreshing: Boolean = false
    private var expanded: Boolean = true
    private var insightsExpanded: Boolean = true
    private var gradingExpanded: Boolean = true
    private var offlineExpanded: Boolean = false
    private var insightsLoading: Boolean = false
    private var insightsLoadFailed: Boolean = false
    /**
     * Zero stops onRefresh from loading anything; reload copies this value into the view model
     * before it asks for the assignment.
     */
    override var dataAccessId: Long = 0L
    /**
     * Only stored, saved and restored; the initialized flag passed to updateView is a fixed value
     * in each setter, not this field.
     */
    private var initialized: Boolean = false
    private var lastSyncTime: Long = 0
    private var submissionType: SubmissionType? = null
    /**
     * Null until setSubmissions or restoreState runs; setSubmissions always stores a fresh
     * non-null copy.
     */
    private var submissions: ArrayList<Submission>? = null
    private var grade: String? = null
    /**
     * The selection count given to updateView is the size of this list, so replacing the list
     * changes the count on the next redraw.
     */
    private var selectedSubmissionIds: List<Long> = emptyList()
    /**
     * Besides receiving redraws, the view is the LifecycleOwner for every observer, so LiveData
     * delivers results only while the view's lifecycle is active.
     */
    private var view: SubmissionsView? = null
    private var commentPanelVisible: Boolean = false
    private var commentPanelEnabled: Boolean = false
    private var commentPanelLoaded: Boolean = false
    private var insightsOverrideForCommentPanelEnabled: Boolean = false
    private var assignment: Assignment? = null
    private var markingScheme: MarkingScheme? = null
    private var insight: Insight? = null
    private var webLinks: ArrayList<WebLink>? = null
    private var attachments: ArrayList<Attachment>? = null
    private var bookstoreContents: ArrayList<BookstoreContent>? = null
    private var homeworkTrays: ArrayList<HomeworkTray>? = null
    private var homeworkTrayTasks: ArrayList<HomeworkTrayTask>? = null
    private var homeworkTrayTaskAttachments: ArrayList<Attachment>? = null
    /**
     * Passed through unchanged to updateView and saved as a nested bundle; this class never reads
     * its contents.
     */
    private var selectionState: Bundle = Bundle()
    /**
     * Passed as the force flag to every secondary retry call in the assignment observer; onRefresh
     * sets it to true, and after that only restoreState can set it back to false.
     */
    private var secondaryDataLoadForced: Boolean = false
    /**
     * onRefresh sets this to false and nothing else in this class assigns it.
     */
    private var loadPending: Boolean = false
    private var layoutCompleted: Boolean = false
    /**
     * Source of every LiveData observed here and target of the retry calls; if it is null when
     * initialize runs, no observer gets registered.
     */
    private var viewModel: WorksetTeacherDetailsFragmentContract.ViewModel? = null

    /**
     * Reports the outcome of adding a comment: success is only logged, while an error shows the
     * result code on the view. Nothing is stored and no redraw follows.
     */
    private fun observeAddComment() {
        val submissionsView: SubmissionsView = view ?: return
        val fragmentViewModel: WorksetTeacherDetailsFragmentContract.ViewModel = viewModel ?: return
        // The view model's LiveData is cast without a check to a wildcard result type; if the
        // property is null, nothing is registered.
        val observable = fragmentViewModel.observableAddComment as LiveData<RepositoryResult<*>>? ?: return
        // Because observe takes the view as lifecycle owner, the observation ends when that view's
        // lifecycle is destroyed, and the one-time initializer will not register it again.
        observable.observe(
            submissionsView,
            Observer {

                when (it.status) {
                    RepositoryResult.Status.SUCCESS ->
                    {
                        LoggerHolder.getLogger().log(javaClass.name, "Comment added successfully through view model")
                    }

                    RepositoryResult.Status.ERROR ->
                    {
                        LoggerHolder.getLogger().log(javaClass.name, "Error with adding comment through view model")
                        // A null result code reaches the view as an empty string, so the view gets
                        // an error call even when no code is present.
                        submissionsView.showError(it.resultCode ?: "")
                    }

                    else -> {}
                }
            }
        )
    }

    /**
     * Central observer: a successful assignment result fans out into one request per related
     * collection, and each answer returns through the matching observer below. LOADING and ERROR
     * only change the refresh indicator and, for errors, show the code.
     */
    private fun observeAssignment() {
        val submissionsView = view ?: return
        val fragmentViewModel = viewModel ?: return
        val liveData: LiveData<RepositoryResult<*>> = fragmentViewModel.getAssignment() as LiveData<RepositoryResult<*>>? ?: return
        liveData.observe(
            submissionsView,
            Observer {

                // A null emission is ignored, so the refresh indicator keeps whatever state it
                // had.
                if (it == null) {
                    return@Observer
                }

                when (it.status) {
                    RepositoryResult.Status.LOADING ->
                    {
                        // Shows the refresh indicator on the view straight away; SUCCESS and ERROR
                        // both clear it again.
                        setRefreshing(true)
                    }

                    RepositoryResult.Status.SUCCESS ->
                    {
                        LoggerHolder.getLogger().log(javaClass.simpleName, "Assignment retrieved successfully from view model")

                        // The indicator is cleared before the payload is checked, so a success
                        // with no assignment still ends the refresh but changes nothing else.
                        setRefreshing(false)

                        // If the aggregate or its assignment is null, the observer returns here:
                        // no secondary loads start and the stored assignment stays as it was.
                        val assignmentAggregate: AssignmentAggregate? = it.data as AssignmentAggregate?
                        val assignment: Assignment = assignmentAggregate?.assignment ?: return@Observer

                        // An assignment with no submission ids skips the network request and
                        // stores an empty list at once, which also redraws the view with
                        // initialized set to true.
                        if( !assignment.submissionIds.isEmpty() ) {
                            val fragmentViewModelTmp = viewModel
                            if( fragmentViewModelTmp !== null ) {
                                // A null class group name is sent as an empty string; the force
                                // flag comes from secondaryDataLoadForced, so a silent refresh
                                // makes every secondary load below forced.
                                fragmentViewModelTmp.retrySubmissions(
                                    assignment.teacherId,
                                    assignment.teacherName,
                                    assignment.id,
                                    assignment.classGroupName ?: "",
                                    assignment.dueOn,
                                    assignment.assignmentType,
                                    assignment.submissionIds,
                                    secondaryDataLoadForced
                                )
                            }
                        }
                        else {
                            // Through setSubmissions this redraw runs before setAssignmentResult
                            // below, so it renders the assignment that was stored previously; the
                            // final redraw then shows the new one.
                            setSubmissions(ArrayList(), false)
                        }

                        if( !assignment.attachmentIds.isEmpty() ) {
                            val fragmentViewModelTmp = viewModel
                            if( fragmentViewModelTmp !== null ) {
                                // The first argument is the fixed string "regular", which
                                // separates these assignment attachments from the tray task
                                // attachments that arrive through the trays aggregate.
                                fragmentViewModelTmp.retryAttachments(
                                    "regular",
                                    assignment.attachmentIds,
                                    secondaryDataLoadForced
                                )
                            }
                        }
                        else {
                            // Each of these empty-branch setters stores an empty list rather than
                            // null and triggers a non-animated redraw.
                            setAttachments(ArrayList(), false)
                        }

                        if( !assignment.bookstoreContentIds.isEmpty() ) {
                            val fragmentViewModelTmp = viewModel
                            if( fragmentViewModelTmp !== null ) {
                                fragmentViewModelTmp.retryBookstoreContents(
                                    assignment.bookstoreContentIds,
                                    secondaryDataLoadForced
                                )
                            }
                        }
                        else {
                            setBookstoreContents(ArrayList(), false)
                        }

                        // Trays are requested together with their tasks and task attachments; with
                        // no tray ids, all three lists are stored as empty in one call, so one
                        // redraw covers them.
                        if( !assignment.trayIds.isEmpty() ) {
                            val fragmentViewModelTmp = viewModel
                            if( fragmentViewModelTmp !==null ){
                                fragmentViewModelTmp.retryHomeworkTrays(
                                    assignment.assignmentType,
                                    assignment.id,
                                    assignment.trayIds,
                                    secondaryDataLoadForced
                                )
                            }
                        }
                        else {
                            setHomeworkTrayData(ArrayList(), ArrayList(), ArrayList(), false)
                        }

                        // A marking scheme id of 0 means the assignment has none, so the stored
                        // scheme is cleared instead of requested.
                        if( assignment.markingSchemeId != 0L ) {
                            val fragmentViewModelTmp = viewModel
                            fragmentViewModelTmp?.retryMarkingScheme(
                                assignment.markingSchemeId,
                                secondaryDataLoadForced
                            )
                        }
                        else {
                            setMarkingScheme(null, false)
                        }

                        // Insight is requested for every assignment, with no id check, so the
                        // insight observer's LOADING state always follows a successful assignment
                        // load.
                        val fragmentViewModelTmp = viewModel
                        fragmentViewModelTmp?.retryInsight(assignment.id, secondaryDataLoadForced)

                        // Storing the assignment comes last; the requests above finish later
                        // through their own observers, each of which redraws with this assignment
                        // in place.
                        setAssignmentResult(assignmentAggregate, false)
                    }

                    RepositoryResult.Status.ERROR ->
                    {
                        LoggerHolder.getLogger().log(javaClass.simpleName, "Error with retrieving assignment from view model")
                        setRefreshing(false)
                        // On error the indicator is cleared and the code shown; the previously
                        // stored assignment and related data stay in place.
                        submissionsView.showError(it.resultCode ?: "")
                    }

                    else -> {}
                }
            }
        )
    }

    /**
     * Replaces the stored assignment attachments with the view model's list and redraws; errors
     * only show the result code.
     */
    private fun observeAttachments() {
        val submissionsView: SubmissionsView = view ?: return
        val fragmentViewModel: WorksetTeacherDetailsFragmentContract.ViewModel = viewModel ?: return
        val liveData: LiveData<RepositoryResult<*>> = fragmentViewModel.attachments as LiveData<RepositoryResult<*>>? ?: return
        liveData.observe(
            submissionsView,
            Observer {

                if (it == null) {
                    return@Observer
                }

                when (it.status) {
                    RepositoryResult.Status.SUCCESS ->
                    {
                        LoggerHolder.getLogger().log(javaClass.simpleName, "Attachments retrieved successfully from view model")
                        // The list is copied into a new ArrayList; a success with null data
                        // returns before the copy, so the old attachments stay.
                        val attachments: ArrayList<Attachment> = ArrayList(it.data as List<Attachment>? ?: return@Observer)
                        setAttachments(attachments, false)
                    }

                    RepositoryResult.Status.ERROR ->
                    {
                        LoggerHolder.getLogger().log(javaClass.simpleName, "Error with retrieving attachments from view model")
                        submissionsView.showError(it.resultCode ?: "")
                    }

                    else -> {}
                }
            }
        )
    }

    /**
     * Same pattern as attachments: a copied list replaces the stored one on success, while null
     * data or an error leaves it unchanged.
     */
    private fun observeBookstoreContents() {
        val submissionsView: SubmissionsView = view ?: return
        val fragmentViewModel: WorksetTeacherDetailsFragmentContract.ViewModel = viewModel ?: return
        val liveData: LiveData<RepositoryResult<*>> = fragmentViewModel.bookstoreContents as LiveData<RepositoryResult<*>>? ?: return
        liveData.observe(
            submissionsView,
            Observer {

                if (it == null) {
                    return@Observer
                }

                when (it.status) {
                    RepositoryResult.Status.SUCCESS ->
                    {
                        LoggerHolder.getLogger().log(javaClass.simpleName, "Bookstore contents retrieved successfully from view model")
                        // The copy goes into the field, so later changes to the view model's list
                        // do not reach the presenter's state.
                        val bookstoreContents = ArrayList(it.data as List<BookstoreContent>? ?: return@Observer)
                        setBookstoreContents(bookstoreContents, false)
                    }

                    RepositoryResult.Status.ERROR ->
                    {
                        LoggerHolder.getLogger().log(javaClass.simpleName, "Error with retrieving bookstore contents from view model")
                        submissionsView.showError(it.resultCode ?: "")
                    }

                    else -> {}
                }
            }
        )
    }

    /**
     * Receives trays, their tasks and the task attachments as one aggregate and stores all three
     * together.
     */
    private fun observeHomeworkTrays() {
        val submissionsView: SubmissionsView = view ?: return
        val fragmentViewModel: WorksetTeacherDetailsFragmentContract.ViewModel = viewModel ?: return
        val liveData: LiveData<RepositoryResult<*>> = fragmentViewModel.homeworkTrays as LiveData<RepositoryResult<*>>? ?: return
        liveData.observe(
            submissionsView,
            Observer {

                if (it == null) {
                    return@Observer
                }

                when (it.status) {
                    RepositoryResult.Status.SUCCESS ->
                    {
                        LoggerHolder.getLogger().log(javaClass.simpleName, "Homework trays retrieved successfully from view model")
                        // If any of the three lists in the aggregate is null, the observer returns
                        // before storing anything, so a partly filled aggregate never replaces the
                        // stored tray data.
                        val homeworkTrays: ArrayList<HomeworkTray> = ArrayList(
                            (it.data as WorksetTeacherDetailsHomeworkTraysAggregate?)?.homeworkTrays ?: return@Observer
                        )
                        val homeworkTrayTasks: ArrayList<HomeworkTrayTask> = ArrayList(
                            (it.data as WorksetTeacherDetailsHomeworkTraysAggregate?)?.homeworkTrayTasks ?: return@Observer
                        )
                        val homeworkTrayTaskAttachments: ArrayList<Attachment> = ArrayList(
                            (it.data as WorksetTeacherDetailsHomeworkTraysAggregate?)?.homeworkTrayTaskAttachments ?: return@Observer
                        )
                        // One call sets all three lists, so the view is redrawn once with a
                        // consistent set of trays, tasks and task attachments.
                        setHomeworkTrayData(homeworkTrays, homeworkTrayTasks, homeworkTrayTaskAttachments, false)
                    }

                    RepositoryResult.Status.ERROR ->
                    {
                        LoggerHolder.getLogger().log(javaClass.simpleName, "Error with retrieving homework trays from view model")
                        submissionsView.showError(it.resultCode ?: "")
                    }

                    else -> {}
                }
            }
        )
    }

    /**
     * The only observer that tracks loading state for its section: LOADING, SUCCESS and ERROR each
     * set the insights loading and failed flags that every later updateView carries.
     */
    private fun observeInsight() {
        val submissionsView: SubmissionsView = view ?: return
        val fragmentViewModel: WorksetTeacherDetailsFragmentContract.ViewModel = viewModel ?: return
        val liveData: LiveData<RepositoryResult<*>> = fragmentViewModel.insight as LiveData<RepositoryResult<*>>? ?: return
        liveData.observe(
            submissionsView,
            Observer {

                if (it == null) {
                    return@Observer
                }

                when (it.status) {
                    RepositoryResult.Status.LOADING ->
                    {
                        // These setters only store the flags and do not redraw, so the view sees
                        // the loading state on the next redraw from any setter.
                        setInsightsLoading(true)
                        setInsightsLoadFailed(false)
                    }

                    RepositoryResult.Status.SUCCESS ->
                    {
                        LoggerHolder.getLogger().log(javaClass.simpleName, "Insight retrieved successfully from view model")

                        // The flags are cleared before setInsight so that the redraw it triggers
                        // already shows loading as finished.
                        setInsightsLoading(false)
                        setInsightsLoadFailed(false)

                        // When data is null the flags are already cleared but no redraw happens,
                        // so the view keeps its last insight display until another setter redraws.
                        val insight: Insight = it.data as Insight? ?: return@Observer
                        setInsight(insight, false)
                    }

                    RepositoryResult.Status.ERROR ->
                    {
                        LoggerHolder.getLogger().log(javaClass.simpleName, "Error with retrieving insight from view model")

                        setInsightsLoading(false)
                        // The failed flag stays true until the next LOADING or SUCCESS emission
                        // clears it, and it is also saved with the state.
                        setInsightsLoadFailed(true)
                        submissionsView.showError(it.resultCode ?: "")
                    }

                    else -> {}
                }
            }
        )
    }

    /**
     * A successful scheme replaces the stored one and redraws; null data is ignored, so clearing a
     * scheme only happens through the assignment observer's zero-id branch.
     */
    private fun observeMarkingScheme() {
        val submissionsView: SubmissionsView = view ?: return
        val fragmentViewModel: WorksetTeacherDetailsFragmentContract.ViewModel = viewModel ?: return
        val liveData: LiveData<RepositoryResult<*>> = fragmentViewModel.markingScheme as LiveData<RepositoryResult<*>>? ?: return
        liveData.observe(
            submissionsView,
            Observer {

                if (it == null) {
                    return@Observer
                }

                when (it.status) {
                    RepositoryResult.Status.SUCCESS ->
                    {
                        LoggerHolder.getLogger().log(javaClass.simpleName, "Marking scheme retrieved successfully from view model")
                        val markingScheme = it.data as MarkingScheme? ?: return@Observer
                        setMarkingScheme(markingScheme, false)
                    }

                    RepositoryResult.Status.ERROR ->
                    {
                        LoggerHolder.getLogger().log(javaClass.simpleName, "Error with retrieving marking scheme from view model")
                        submissionsView.showError(it.resultCode ?: "")
                    }

                    else -> {}
                }
            }
        )
    }

    /**
     * Replaces the whole submission list from the view model; the redraw passes initialized as
     * true.
     */
    private fun observeSubmissions() {
        val submissionsView: SubmissionsView = view ?: return
        val fragmentViewModel: WorksetTeacherDetailsFragmentContract.ViewModel = viewModel ?: return
        val liveData: LiveData<RepositoryResult<*>> = fragmentViewModel.submissions as LiveData<RepositoryResult<*>>? ?: return
        liveData.observe(
            submissionsView,
            Observer {

                if (it == null) {
                    return@Observer
                }

                when (it.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        LoggerHolder.getLogger().log(javaClass.name, "Submissions retrieved successfully from view model")
                        // A success with null data returns before setSubmissions, so the stored
                        // list and the view stay unchanged.
                        setSubmissions(ArrayList(it.data as List<Submission>? ?: return@Observer), false)
                    }

                    RepositoryResult.Status.ERROR -> {
                        LoggerHolder.getLogger().log(javaClass.name, "Error with retrieving submissions from view model")
                        submissionsView.showError(it.resultCode ?: "")
                    }

                    else -> {}
                }
            }
        )
    }

    /**
     * Merges one updated submission into the stored list by id, in place, instead of replacing the
     * whole list.
     */
    private fun observeUpdateSubmissions() {
        val v = view ?: return
        val vm = viewModel ?: return
        val liveData: LiveData<RepositoryResult<*>> = vm.observableUpdateSubmissions as LiveData<RepositoryResult<*>>? ?: return

        liveData.observe(
            v,
            Observer {
                // A null emission or a null status returns at once, before any branch runs.
                when (it?.status ?: return@Observer) {
                    RepositoryResult.Status.SUCCESS ->
                    {
                        LoggerHolder.getLogger().log(javaClass.name, "Submissions updated successfully through view model")
                        val submission = it.data as Submission? ?: return@Observer
                        // getSubmissions returns the stored list itself, so the merge below
                        // changes objects already held in the presenter's state; a null list
                        // becomes an empty one.
                        val submissions: List<Submission> = getSubmissions() ?: emptyList()
                        // Only the first submission with a matching id is updated; if none
                        // matches, nothing is merged but the view is still redrawn.
                        val existing = submissions.firstOrNull { s -> s.id == submission.id }
                        if( existing !== null ) {
                            // consume copies the incoming values into the existing object, so
                            // other holders of that object see the change.
                            existing.consume(submission)
                            // Clearing the offline flags marks the stored submission as no longer
                            // waiting on offline changes after the update succeeded.
                            existing.offlineFlags = 0
                        }
                        // setSubmissions copies the list into a new ArrayList and redraws with
                        // initialized set to true.
                        setSubmissions(submissions, false)
                    }

                    RepositoryResult.Status.ERROR ->
                    {
                        LoggerHolder.getLogger().log(javaClass.name, "Error with updating submissions through view model")
                        v.showError(it.resultCode ?: "")
                    }

                    else -> {}
                }
            }
        )
    }

    // Registers all view model observers the first time it is read
    private val observersInitializer: Unit by lazy {
        // The assignment observer is registered first; all registrations happen in this one pass,
        // and each returns early if the view or the view model is still null at this point.
        observeAssignment()
        observeAttachments()
        observeBookstoreContents()
        observeHomeworkTrays()
        observeInsight()
        observeMarkingScheme()
        observeSubmissions()
        observeAddComment()
        observeUpdateSubmissions()
    }

    /**
     * Reading the lazy property is what registers the observers, so any call after the first does
     * nothing, even if a different view or view model was attached since.
     */
    private fun initObservers() {
        observersInitializer
    }

    /**
     * Delegates to the base presenter, where the active state kept by setActive lives.
     */
    override fun isActive(): Boolean {
        return super.isActive()
    }

    /**
     * Only stores the view; observers are not registered here, so it must be called before
     * initialize for them to use this view.
     */
    override fun attachView(viewContract: SubmissionsView) {
        view = viewContract
    }

    /**
     * Like attachView, this only stores the reference; a view model attached after initialize has
     * no observers registered on it.
     */
    override fun attachViewModel(viewModelContract: WorksetTeacherDetailsFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    /**
     * Call only after attachView and attachViewModel: the one-time registration skips every
     * observer whose view or view model is still missing.
     */
    public override fun initialize() {
        initObservers()
    }

    override fun getAssignment(): Assignment? {
        return assignment
    }

    override fun getAssignmentId(): Long {
        return assignmentId
    }

    fun getAssignmentType(): String {
        return assignmentType
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    // The screen is enabled while it has a connection.
    override fun setConnected(connected: Boolean) {
        enabled = connected
    }

    /**
     * Stored only; nothing in this class reads the flag back.
     */
    override fun setLayoutCompleted(completed: Boolean) {
        layoutCompleted = completed
    }

    override fun getGrade(): String? {
        return grade
    }

    override fun getInsight(): Insight? {
        return insight
    }

    override fun getMarkingScheme(): MarkingScheme? {
        return markingScheme
    }

    override fun getLastSyncTime(): Long {
        return lastSyncTime
    }

    /**
     * Counts the stored selected ids; this is the same value passed to updateView as the selected
     * submissions count.
     */
    override fun getSelectedSubmissionCount(): Int {
        return selectedSubmissionIds.size
    }

    override fun getSelectedSubmissionIds(): List<Long> {
        return selectedSubmissionIds
    }

    override fun getSelectionState(): Bundle {
        return selectionState
    }

    override fun getSubmissionType(): SubmissionType? {
        return submissionType
    }

    override fun getSubmissions(): ArrayList<Submission>? {
        return submissions
    }

    override fun isCommentPanelEnabled(): Boolean {
        return commentPanelEnabled
    }

    override fun isCommentPanelLoaded(): Boolean {
        return commentPanelLoaded
    }

    override fun isCommentPanelVisible(): Boolean {
        return commentPanelVisible
    }

    override fun isExpanded(): Boolean {
        return expanded
    }

    override fun isGradingExpanded(): Boolean {
        return gradingExpanded
    }

    override fun isInsightsOverrideForCommentPanelEnabled(): Boolean {
        return insightsOverrideForCommentPanelEnabled
    }

    override fun isOfflineExpanded(): Boolean {
        return offlineExpanded
    }

    override fun isRefreshing(): Boolean {
        return refreshing
    }

    /**
     * A refresh reloads data only when it is silent and a non-zero dataAccessId is set; a
     * non-silent refresh only clears loadPending.
     */
    override fun onRefresh(silent: Boolean) {
        loadPending = false

        // The name submissionId here holds the dataAccessId value, and a value of 0 means there is
        // nothing to refresh.
        val submissionId = dataAccessId
        if (submissionId != 0L && silent) {
            // Set before the request so that, when the new assignment arrives, its observer passes
            // true as the force flag to every secondary retry.
            secondaryDataLoadForced = true

            val fragmentViewModel: WorksetTeacherDetailsFragmentContract.ViewModel? = viewModel
            if( fragmentViewModel != null ) {
                // The third argument is true here, while reload passes false, so only a silent
                // refresh forces the assignment load itself.
                fragmentViewModel.retryAssignment(getAssignmentType(), getAssignmentId(), true)
            }
        }
    }

    /**
     * Starts a non-forced assignment load with the current id and type; the result arrives through
     * the assignment observer.
     */
    override fun reload() {
        // Sends the current refreshing flag to the view again unchanged, so the indicator matches
        // the stored state before loading starts.
        setRefreshing(isRefreshing())

        val fragmentViewModel: WorksetTeacherDetailsFragmentContract.ViewModel? = viewModel
        if( fragmentViewModel != null ) {
            // The view model receives the presenter's dataAccessId before retryAssignment runs, so
            // the load uses the current value.
            fragmentViewModel.dataAccessId = dataAccessId
        }

        val fragmentViewModelTmp: WorksetTeacherDetailsFragmentContract.ViewModel? = viewModel
        if( fragmentViewModelTmp != null ) {
            fragmentViewModelTmp.retryAssignment(getAssignmentType(), getAssignmentId(), false)
        }
    }

    /**
     * Tells the view the new active state and whether it differs from the previous one.
     */
    public override fun setActive(active: Boolean) {
        // The previous state has to be read before super.setActive overwrites it; for example,
        // moving from false to true reports changed as true, while true to true reports false.
        val wasEnabled = super.isActive()
        super.setActive(active)
        if (view != null) {
            // Without a view the change is still stored in the base presenter, but nothing is
            // notified.
            view?.onActiveChanged(active, active != wasEnabled)
        }
    }

    /**
     * Writes every restorable field under fixed keys; restoreState reads the same keys, so
     * renaming a key here without changing it there loses that value.
     */
    override fun saveState(outState: Bundle) {
        outState.putLong("dataAccessId", dataAccessId)
        outState.putLong("assignmentId", getAssignmentId())
        outState.putString("assignmentType", getAssignmentType())
        outState.putBoolean("expanded", isExpanded())
        outState.putBoolean("insightsExpanded", isInsightsExpanded())
        outState.putBoolean("gradingExpanded", isGradingExpanded())
        outState.putBoolean("initialized", isInitialized())
        outState.putBoolean("offlineExpanded", isOfflineExpanded())
        // The key spelling "selectedSubmissionsIds" must match the one used in restoreState.
        outState.putLongArray("selectedSubmissionsIds", getSelectedSubmissionIds().toLongArray())
        outState.putBoolean("insightsLoading", isInsightsLoading())
        outState.putBoolean("insightsLoadFailed", isInsightsLoadFailed())
        outState.putBoolean("refreshing", isRefreshing())
        outState.putBoolean("commentPanelVisible", isCommentPanelVisible())
        outState.putBoolean("insightsOverrideForCommentPanelEnabled", isInsightsOverrideForCommentPanelEnabled())

        // The entity values are stored under their class names as keys, and nulls are written as
        // they are.
        outState.putParcelable(Assignment::class.java.name, getAssignment())
        outState.putParcelable(MarkingScheme::class.java.name, getMarkingScheme())
        outState.putParcelableArrayList(Submission::class.java.name, getSubmissions())
        outState.putSerializable(SubmissionType::class.java.name, getSubmissionType())
        // The grade is stored under the String class name as its key; restoreState reads it back
        // under the same key.
        outState.putString(String::class.java.name, getGrade())
        outState.putParcelable(Insight::class.java.name, getInsight())
        outState.putParcelableArrayList(WebLink::class.java.name, getWebLinks())
        outState.putParcelableArrayList(Attachment::class.java.name, getAttachments())
        outState.putParcelableArrayList(BookstoreContent::class.java.name, getBookstoreContents())
        outState.putParcelableArrayList(HomeworkTray::class.java.name, getHomeworkTrays())
        outState.putParcelableArrayList(HomeworkTrayTask::class.java.name, getHomeworkTrayTasks())
        // Tray task attachments share the Attachment type with the assignment attachments, so they
        // get a composite key to keep the two lists apart.
        outState.putParcelableArrayList(HomeworkTrayTask::class.java.name + "_" + Attachment::class.java.name, getHomeworkTrayTaskAttachments())
        outState.putBundle("selectionState", getSelectionState())

        // Saved so that a restored presenter keeps forcing secondary loads if a silent refresh had
        // turned this on.
        outState.putBoolean("secondaryDataLoadForced", secondaryDataLoadForced)
    }

    /**
     * Restores every field saved above; a null bundle leaves all fields unchanged. Fields are
     * assigned without redrawing, so the view only shows restored data on the next setter call.
     */
    override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            dataAccessId = bundle.getLong("dataAccessId")
            setAssignmentId(bundle.getLong("assignmentId"))
            // A missing type comes back as null from the bundle and is stored as an empty string.
            setAssignmentType(bundle.getString("assignmentType") ?: "")
            expanded = bundle.getBoolean("expanded")
            insightsExpanded = bundle.getBoolean("insightsExpanded")
            gradingExpanded = bundle.getBoolean("gradingExpanded")
            setInitialized(bundle.getBoolean("initialized"))
            offlineExpanded = bundle.getBoolean("offlineExpanded")
            // A missing id array restores an empty selection rather than null.
            setSelectedSubmissionIds(bundle.getLongArray("selectedSubmissionsIds")?.toList() ?: emptyList())
            setInsightsLoading(bundle.getBoolean("insightsLoading"))
            setInsightsLoadFailed(bundle.getBoolean("insightsLoadFailed"))
            // setRefreshing also pushes the restored flag to the view if one is already attached.
            setRefreshing(bundle.getBoolean("refreshing"))
            setCommentPanelVisible(bundle.getBoolean("commentPanelVisible"))
            setInsightsOverrideForCommentPanelEnabled(bundle.getBoolean("insightsOverrideForCommentPanelEnabled"))

            // Entity fields are assigned directly rather than through their setters, so no
            // updateView runs while restoring.
            assignment = bundle.getParcelable(Assignment::class.java.name)
            markingScheme = bundle.getParcelable(MarkingScheme::class.java.name)
            submissions = bundle.getParcelableArrayList(Submission::class.java.name)
            // The safe cast turns a missing or wrongly typed value into null instead of throwing.
            submissionType = bundle.getSerializable(SubmissionType::class.java.name) as? SubmissionType
            grade = bundle.getString(String::class.java.name)
            insight = bundle.getParcelable(Insight::class.java.name)
            webLinks = bundle.getParcelableArrayList(WebLink::class.java.name)
            attachments = bundle.getParcelableArrayList(Attachment::class.java.name)
            bookstoreContents = bundle.getParcelableArrayList(BookstoreContent::class.java.name)
            homeworkTrays = bundle.getParcelableArrayList(HomeworkTray::class.java.name)
            homeworkTrayTasks = bundle.getParcelableArrayList(HomeworkTrayTask::class.java.name)
            homeworkTrayTaskAttachments = bundle.getParcelableArrayList(HomeworkTrayTask::class.java.name + "_" + Attachment::class.java.name)
            // A missing nested bundle is replaced by an empty Bundle, so selectionState is never
            // null.
            setSelectionState(bundle.getBundle("selectionState") ?: Bundle())

            secondaryDataLoadForced = bundle.getBoolean("secondaryDataLoadForced")
        }
    }

    override fun setAssignmentId(id: Long) {
        assignmentId = id
    }

    override fun setAssignmentType(type: String) {
        assignmentType = type
    }

    override fun setCommentPanelEnabled(enabled: Boolean) {
        this.commentPanelEnabled = enabled
    }

    override fun setCommentPanelLoaded(loaded: Boolean) {
        commentPanelLoaded = loaded
    }

    override fun setCommentPanelVisible(visible: Boolean) {
        commentPanelVisible = visible
    }

    /**
     * Stores the flag and calls the view's expand or collapse method; unlike the data setters, it
     * does not trigger a full redraw.
     */
    override fun setExpanded(expanded: Boolean, silent: Boolean) {
        this.expanded = expanded

        if (expanded) {
            val submissionsView: SubmissionsView? = view
            if( submissionsView != null ) {
                submissionsView.expandDetails()
            }
        } else {
            val submissionsView: SubmissionsView? = view
            if( submissionsView != null ) {
                submissionsView.collapseDetails()
            }
        }
    }

    /**
     * Stores the grade and redraws the whole view from the stored fields, animating unless silent
     * is true.
     */
    override fun setGrade(grade: String?, silent: Boolean) {
        this.grade = grade
        val submissionsView = view
        if (submissionsView != null) {
            // Each null list is passed as an empty ArrayList, so the view always receives non-null
            // collections; initialized is passed as false here.
            submissionsView.updateView(getAssignment(), getMarkingScheme(), getSubmissionType(), getGrade(), getInsight(), isInsightsLoading(), isInsightsLoadFailed(), getAttachments() ?: ArrayList(), getWebLinks() ?: ArrayList(), getBookstoreContents() ?: ArrayList(), getHomeworkTrays() ?: ArrayList(), getHomeworkTrayTasks() ?: ArrayList(), getHomeworkTrayTaskAttachments() ?: ArrayList(), getSubmissions() ?: ArrayList(), initialized = false, selectedSubmissionsCount = getSelectedSubmissionCount(), selectionState = getSelectionState(), expanded = isExpanded(), insightsExpanded = isInsightsExpanded(), gradingExpanded = isGradingExpanded(), offlineExpanded = isOfflineExpanded(), commentPanelVisible = isCommentPanelVisible(), animate = !silent)
        }
    }

    /**
     * Same pattern as setExpanded, for the grading section.
     */
    override fun setGradingExpanded(expanded: Boolean, silent: Boolean) {
        gradingExpanded = expanded

        if (expanded) {
            val submissionsView: SubmissionsView? = view
            if( submissionsView != null ) {
                submissionsView.expandGrading()
            }
        } else {
            val submissionsView: SubmissionsView? = view
            if( submissionsView != null ) {
                submissionsView.collapseGrading()
            }
        }
    }

    /**
     * Only stores the flag; it is saved and restored but does not reach updateView.
     */
    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    /**
     * Same pattern as setExpanded, for the insights section.
     */
    override fun setInsightsExpanded(insightsExpanded: Boolean, silent: Boolean) {

        this.insightsExpanded = insightsExpanded

        if (insightsExpanded) {
            val submissionsView: SubmissionsView? = view
            if( submissionsView != null ) {
                submissionsView.expandInsights()
            }
        } else {
            val submissionsView: SubmissionsView? = view
            if( submissionsView != null ) {
                submissionsView.collapseInsights()
            }
        }
    }

    override fun setInsightsOverrideForCommentPanelEnabled(enabled: Boolean) {
        insightsOverrideForCommentPanelEnabled = enabled
    }

    override fun setLastSyncTime(lastSyncTime: Long) {
        this.lastSyncTime = lastSyncTime
    }

    /**
     * Same pattern as setExpanded, for the offline section.
     */
    override fun setOfflineExpanded(expanded: Boolean, silent: Boolean) {

        offlineExpanded = expanded

        if (expanded) {
            val submissionsView: SubmissionsView? = view
            if( submissionsView != null ) {
                submissionsView.expandOffline()
            }
        } else {
            val submissionsView: SubmissionsView? = view
            if( submissionsView != null ) {
                submissionsView.collapseOffline()
            }
        }
    }

    /**
     * Stores the given list as it is, without copying, and does not redraw.
     */
    override fun setSelectedSubmissionIds(ids: List<Long>) {
        this.selectedSubmissionIds = ids
    }

    /**
     * Same full redraw as setGrade after storing the new type; a null type is passed on as null.
     */
    override fun setSubmissionType(submissionType: SubmissionType?, silent: Boolean) {
        this.submissionType = submissionType
        val submissionsView = view
        if (submissionsView != null) {
            submissionsView.updateView(getAssignment(), getMarkingScheme(), getSubmissionType(), getGrade(), getInsight(), isInsightsLoading(), isInsightsLoadFailed(), getAttachments() ?: ArrayList(), getWebLinks() ?: ArrayList(), getBookstoreContents() ?: ArrayList(), getHomeworkTrays() ?: ArrayList(), getHomeworkTrayTasks() ?: ArrayList(), getHomeworkTrayTaskAttachments() ?: ArrayList(), getSubmissions() ?: ArrayList(), initialized = false, selectedSubmissionsCount = getSelectedSubmissionCount(), selectionState = getSelectionState(), expanded = isExpanded(), insightsExpanded = isInsightsExpanded(), gradingExpanded = isGradingExpanded(), offlineExpanded = isOfflineExpanded(), commentPanelVisible = isCommentPanelVisible(), animate = !silent)
        }
    }

    /**
     * Stores the assignment and its web links from one aggregate; a null aggregate clears both
     * before the redraw.
     */
    fun setAssignmentResult(aggregate: AssignmentAggregate?, silent: Boolean) {
        this.assignment = aggregate?.assignment
        // Only elements that are WebLink instances are kept, in a new list; when the aggregate has
        // no web link list, the field becomes null and updateView receives an empty list.
        this.webLinks = if( aggregate?.webLinks != null ) ArrayList(aggregate.webLinks.filterIsInstance<WebLink>()) else null
        val submissionsView = view
        if (submissionsView != null) {
            submissionsView.updateView(getAssignment(), getMarkingScheme(), getSubmissionType(), getGrade(), getInsight(), isInsightsLoading(), isInsightsLoadFailed(), getAttachments() ?: ArrayList(), getWebLinks() ?: ArrayList(), getBookstoreContents() ?: ArrayList(), getHomeworkTrays() ?: ArrayList(), getHomeworkTrayTasks() ?: ArrayList(), getHomeworkTrayTaskAttachments() ?: ArrayList(), getSubmissions() ?: ArrayList(), initialized = false, selectedSubmissionsCount = getSelectedSubmissionCount(), selectionState = getSelectionState(), expanded = isExpanded(), insightsExpanded = isInsightsExpanded(), gradingExpanded = isGradingExpanded(), offlineExpanded = isOfflineExpanded(), commentPanelVisible = isCommentPanelVisible(), animate = !silent)
        }
    }

    /**
     * Stores the given list itself, without copying, and redraws with the full snapshot.
     */
    override fun setAttachments(attachments: ArrayList<Attachment>?, silent: Boolean) {
        this.attachments = attachments
        val submissionsView = view
        if (submissionsView != null) {
            submissionsView.updateView(getAssignment(), getMarkingScheme(), getSubmissionType(), getGrade(), getInsight(), isInsightsLoading(), isInsightsLoadFailed(), getAttachments() ?: ArrayList(), getWebLinks() ?: ArrayList(), getBookstoreContents() ?: ArrayList(), getHomeworkTrays() ?: ArrayList(), getHomeworkTrayTasks() ?: ArrayList(), getHomeworkTrayTaskAttachments() ?: ArrayList(), getSubmissions() ?: ArrayList(), initialized = false, selectedSubmissionsCount = getSelectedSubmissionCount(), selectionState = getSelectionState(), expanded = isExpanded(), insightsExpanded = isInsightsExpanded(), gradingExpanded = isGradingExpanded(), offlineExpanded = isOfflineExpanded(), commentPanelVisible = isCommentPanelVisible(), animate = !silent)
        }
    }

    fun setBookstoreContents(bookstoreContents: ArrayList<BookstoreContent>?, silent: Boolean) {
        this.bookstoreContents = bookstoreContents
        val submissionsView = view
        if (submissionsView != null) {
            submissionsView.updateView(getAssignment(), getMarkingScheme(), getSubmissionType(), getGrade(), getInsight(), isInsightsLoading(), isInsightsLoadFailed(), getAttachments() ?: ArrayList(), getWebLinks() ?: ArrayList(), getBookstoreContents() ?: ArrayList(), getHomeworkTrays() ?: ArrayList(), getHomeworkTrayTasks() ?: ArrayList(), getHomeworkTrayTaskAttachments() ?: ArrayList(), getSubmissions() ?: ArrayList(), initialized = false, selectedSubmissionsCount = getSelectedSubmissionCount(), selectionState = getSelectionState(), expanded = isExpanded(), insightsExpanded = isInsightsExpanded(), gradingExpanded = isGradingExpanded(), offlineExpanded = isOfflineExpanded(), commentPanelVisible = isCommentPanelVisible(), animate = !silent)
        }
    }

    /**
     * Stores all three tray-related lists at once so a single redraw shows them together.
     */
    fun setHomeworkTrayData(homeworkTrays: ArrayList<HomeworkTray>?, homeworkTrayTasks: ArrayList<HomeworkTrayTask>?, homeworkTrayTaskAttachments: ArrayList<Attachment>?, silent: Boolean) {
        this.homeworkTrays = homeworkTrays
        this.homeworkTrayTasks = homeworkTrayTasks
        this.homeworkTrayTaskAttachments = homeworkTrayTaskAttachments
        val submissionsView = view
        if (submissionsView != null) {
            submissionsView.updateView(getAssignment(), getMarkingScheme(), getSubmissionType(), getGrade(), getInsight(), isInsightsLoading(), isInsightsLoadFailed(), getAttachments() ?: ArrayList(), getWebLinks() ?: ArrayList(), getBookstoreContents() ?: ArrayList(), getHomeworkTrays() ?: ArrayList(), getHomeworkTrayTasks() ?: ArrayList(), getHomeworkTrayTaskAttachments() ?: ArrayList(), getSubmissions() ?: ArrayList(), initialized = false, selectedSubmissionsCount = getSelectedSubmissionCount(), selectionState = getSelectionState(), expanded = isExpanded(), insightsExpanded = isInsightsExpanded(), gradingExpanded = isGradingExpanded(), offlineExpanded = isOfflineExpanded(), commentPanelVisible = isCommentPanelVisible(), animate = !silent)
        }
    }

    /**
     * Redraws using the insights loading and failed flags as stored at this moment, so the insight
     * observer sets those flags before calling here.
     */
    fun setInsight(insight: Insight?, silent: Boolean) {
        this.insight = insight
        val submissionsView = view
        if (submissionsView != null) {
            submissionsView.updateView(getAssignment(), getMarkingScheme(), getSubmissionType(), getGrade(), getInsight(), isInsightsLoading(), isInsightsLoadFailed(), getAttachments() ?: ArrayList(), getWebLinks() ?: ArrayList(), getBookstoreContents() ?: ArrayList(), getHomeworkTrays() ?: ArrayList(), getHomeworkTrayTasks() ?: ArrayList(), getHomeworkTrayTaskAttachments() ?: ArrayList(), getSubmissions() ?: ArrayList(), initialized = false, selectedSubmissionsCount = getSelectedSubmissionCount(), selectionState = getSelectionState(), expanded = isExpanded(), insightsExpanded = isInsightsExpanded(), gradingExpanded = isGradingExpanded(), offlineExpanded = isOfflineExpanded(), commentPanelVisible = isCommentPanelVisible(), animate = !silent)
        }
    }

    /**
     * Stores the flag without redrawing; the value reaches the view on the next redraw from any
     * setter.
     */
    fun setInsightsLoadFailed(insightsLoadFailed: Boolean) {
        this.insightsLoadFailed = insightsLoadFailed
    }

    fun setInsightsLoading(insightsLoading: Boolean) {
        this.insightsLoading = insightsLoading
    }

    /**
     * A null scheme is stored as null and reaches the view as null.
     */
    fun setMarkingScheme(markingScheme: MarkingScheme?, silent: Boolean) {
        this.markingScheme = markingScheme
        val submissionsView = view
        if (submissionsView != null) {
            submissionsView.updateView(getAssignment(), getMarkingScheme(), getSubmissionType(), getGrade(), getInsight(), isInsightsLoading(), isInsightsLoadFailed(), getAttachments() ?: ArrayList(), getWebLinks() ?: ArrayList(), getBookstoreContents() ?: ArrayList(), getHomeworkTrays() ?: ArrayList(), getHomeworkTrayTasks() ?: ArrayList(), getHomeworkTrayTaskAttachments() ?: ArrayList(), getSubmissions() ?: ArrayList(), initialized = false, selectedSubmissionsCount = getSelectedSubmissionCount(), selectionState = getSelectionState(), expanded = isExpanded(), insightsExpanded = isInsightsExpanded(), gradingExpanded = isGradingExpanded(), offlineExpanded = isOfflineExpanded(), commentPanelVisible = isCommentPanelVisible(), animate = !silent)
        }
    }

    /**
     * Unlike the data setters, this updates only the view's refresh indicator, not the whole view.
     */
    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
        val submissionsView = view
        if (submissionsView != null) {
            submissionsView.setRefreshing(refreshing)
        }
    }

    fun setSelectionState(selectionState: Bundle) {
        this.selectionState = selectionState
    }

    /**
     * The only setter that tells updateView the data is initialized.
     */
    fun setSubmissions(list: List<Submission>?, silent: Boolean) {
        // Always stores a fresh copy, so a null argument becomes an empty list and the field is
        // non-null after any call; for example, setSubmissions(null, false) leaves an empty list.
        this.submissions = ArrayList(list ?: arrayListOf())
        val submissionsView = view
        if (submissionsView != null) {
            // Here initialized is true while every other setter passes false, so the view treats
            // the arrival of the submission list as the point where the screen is loaded.
            submissionsView.updateView(getAssignment(), getMarkingScheme(), getSubmissionType(), getGrade(), getInsight(), isInsightsLoading(), isInsightsLoadFailed(), getAttachments() ?: ArrayList(), getWebLinks() ?: ArrayList(), getBookstoreContents() ?: ArrayList(), getHomeworkTrays() ?: ArrayList(), getHomeworkTrayTasks() ?: ArrayList(), getHomeworkTrayTaskAttachments() ?: ArrayList(), getSubmissions() ?: ArrayList(), initialized = true, selectedSubmissionsCount = getSelectedSubmissionCount(), selectionState = getSelectionState(), expanded = isExpanded(), insightsExpanded = isInsightsExpanded(), gradingExpanded = isGradingExpanded(), offlineExpanded = isOfflineExpanded(), commentPanelVisible = isCommentPanelVisible(), animate = !silent)
        }
    }

    override fun unload() {
    }

    /**
     * Reports the stored flag, which is set by setInitialized or restoreState, not by the data
     * setters.
     */
    fun isInitialized(): Boolean {
        return initialized
    }

    override fun isInsightsExpanded(): Boolean {
        return insightsExpanded
    }

    fun isInsightsLoadFailed(): Boolean {
        return insightsLoadFailed
    }

    fun isInsightsLoading(): Boolean {
        return insightsLoading
    }

    /**
     * Returns the stored list itself, which saveState writes into the bundle.
     */
    override fun getAttachments(): ArrayList<Attachment>? {
        return attachments
    }

    fun getWebLinks(): ArrayList<WebLink>? {
        return webLinks
    }

    fun getBookstoreContents(): ArrayList<BookstoreContent>? {
        return bookstoreContents
    }

    fun getHomeworkTrays(): ArrayList<HomeworkTray>? {
        return homeworkTrays
    }

    fun getHomeworkTrayTasks(): ArrayList<HomeworkTrayTask>? {
        return homeworkTrayTasks
    }

    fun getHomeworkTrayTaskAttachments(): ArrayList<Attachment>? {
        return homeworkTrayTaskAttachments
    }
}
