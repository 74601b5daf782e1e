/*
 * Holds the state of a kudos point assignment screen between an attached view and a bound view
 * model. It pushes stored values to the view and reloads data through the view model. Callers
 * attach the view and bind the view model, then call onStart, which subscribes once to four view
 * model streams with the view as owner. Their results replace the student items, behaviour policy
 * and lookups and redraw the view. initView pushes every stored value and requests reloads, and
 * saveState and restoreInstanceState copy the fields to and from a Bundle under fixed keys.
 */
package kudos.presenters

import android.os.Bundle
import android.os.Parcelable
import app.kudos.AssignPointsBehaviour
import app.kudos.AssignPointsPresenter
import app.kudos.AssignPointsView
import app.kudos3.SchoolKudosInfo
import app.logging.LoggerHolder
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.contracts.KudosAssignPointsFragmentContract.ViewModel
import com.priritec.kudos.ui.fragments.models.data.KudosAssignPointsBehaviourPolicy
import com.priritec.kudos.ui.fragments.models.data.KudosAssignPointsItem
import java.util.Calendar
import java.util.Date
import uk.co.pelrevan.android.db.entities.KudosLookup
import uk.co.pelrevan.android.db.entities.KudosReason
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.NoOpAction

/**
 * Several accessors read or write fields whose names differ from their own, so the field comments
 * below list the accessors that reach each one. Most view calls receive the negation of their
 * refreshView argument: true passes false.
 */
class AssignPointsPresenterImpl : AssignPointsPresenter {
    private var dataLoaded = false
    private var view: AssignPointsView? = null
    private var viewModel: ViewModel? = null
    /**
     * Written by setRefreshing, which also toggles the view's loading indicator, and saved under
     * "refreshing".
     */
    private var refreshing = false
    /**
     * Written by setLoaded and read by isLoaded.
     */
    private var initialized = false
    /**
     * Starts at 1 and is written by setKudosPoints and setCountLimit. getMaxPoints returns it, and
     * initView shows it when presetReasonId is zero.
     */
    private var kudosPoints = 1
    private var schoolId: Long = 0L
    /**
     * setStudentIds stores the caller's list itself, and getStudentIds returns that same list, so
     * changes on either side are shared. Its size is passed to showPoints.
     */
    private var studentIds: MutableList<Long> = mutableListOf()
    /**
     * Written by setPointsId and read by getTotalPoints. Zero makes initView show kudosPoints with
     * wrapping instead of presetReasonPoints.
     */
    private var presetReasonId: Long = 0L
    /**
     * Written by setComment, read by getPresetReasonName, and passed to the view's showLimit.
     */
    private var presetReasonName: String? = null
    /**
     * Replaced by applyBehaviourPolicy and restoreInstanceState, and saved as a Parcelable under
     * its class name.
     */
    var behaviourPolicy: KudosAssignPointsBehaviourPolicy? = null
    /**
     * Written by setPoints. initView shows it unwrapped when a preset reason id is set.
     */
    private var presetReasonPoints: Int = 0
    /**
     * Written only through setStudentId. It is passed as the first argument to
     * retryBehaviourPolicy.
     */
    var startMillis: Long = 0L
        private set
    /**
     * Written only through setClassId. It is passed as the second argument to
     * retryBehaviourPolicy.
     */
    var endMillis: Long = 0L
        private set
    /**
     * Written by setLookupId and read by getTotal.
     */
    private var assignmentId: Long = 0L
    private var kudosReason: KudosReason? = null
    /**
     * Written by setAllowsDecimal and read by isLocked. It picks the default status lookup and is
     * passed to showPoints, showPointsPolicy and showPermissions.
     */
    private var deductScreenFlavor = false
    /**
     * Written by setVisibleOnly. When true, applyKudosLookups defaults to the first sorted status
     * lookup.
     */
    private var writebackEnabled = false
    /**
     * Written by setFlags and setWritebackDetailsOpened, and read by isValid.
     */
    private var writebackDetailsOpened = false
    /**
     * Written by setDirty and setPermissions, and read by isEditable.
     */
    private var commentSharingEnabled = false
    private var screenState: AssignPointsBehaviour = AssignPointsBehaviour.DEFAULT
    /**
     * Only carried through saveState and restoreInstanceState as a nested Bundle.
     */
    private var selectionState: Bundle = Bundle()
    private var connected = true
    /**
     * Written by setStartDate and returned by getEndDate. It starts at the epoch.
     */
    private var happenedOnDate: Date = Date(0L)
    /**
     * Written by setEndDate and returned by getStartDate.
     */
    private var recordedOnDate: Date = Date(0L)
    private var kudosAssignPointsItems: MutableList<KudosAssignPointsItem> = mutableListOf()
    private var kudosLookups: MutableList<KudosLookup> = mutableListOf()
    /**
     * Chosen by applyKudosLookups. It stays non-null only while the current lookup list holds an
     * activity lookup with the same id.
     */
    private var activityLookup: KudosLookup? = null
    private var statusLookup: KudosLookup? = null
    /**
     * Written by setReasonText and read by getReason.
     */
    private var comment: String? = null

    /**
     * A Lazy runs its block once per presenter. If view or viewModel is still null on the first
     * onStart, the affected subscriptions are skipped and never retried.
     */
    private val initializer: Lazy<Unit> = lazy {
        observeStudentsDataSet()
        observeAddKudosEvent()
        observeBehaviourPolicy()
        observeSchoolKudosInfo()
    }

    /**
     * Subscribes to the student list. Each emission sets the loading state, and errors show the
     * result code, or an empty string if there is none.
     */
    private fun observeStudentsDataSet() {
        view?.let { view ->
            viewModel?.let { viewModel ->
                viewModel.getStudentsDataSet()?.let { studentsDataSet ->
                    studentsDataSet.observe(view) { result ->
                        result?.let {
                            when (result.status) {
                                RepositoryResult.Status.SUCCESS -> {
                                    LoggerHolder.LoggerFactory.logger.log(
                                        this::class.java.simpleName,
                                        "Students retrieved successfully from view model"
                                    )
                                    setRefreshing(false)
                                    // The cast throws if data is not a list. A null list becomes
                                    // an empty one, which clears the shown students.
                                    val updateKudosAssignPointsItems =
                                        result.data as MutableList<KudosAssignPointsItem>? ?: mutableListOf()
                                    val kudosAssignPointsItems = getKudosAssignPointsItems()
                                    // Carries local state into the fresh list. For example, if the
                                    // current list holds id 7 with kudosEventId 42, the incoming
                                    // id 7 consumes it. An incoming id with no match, or one whose
                                    // match has kudosEventId 0, is left as received.
                                    updateKudosAssignPointsItems.forEach { updateKudosAssignPointsItem ->
                                        kudosAssignPointsItems.find { kudosAssignPointsItem ->
                                            kudosAssignPointsItem.id == updateKudosAssignPointsItem.id
                                        }?.let { kudosAssignPointsItem ->
                                            if (kudosAssignPointsItem.kudosEventId != 0L) {
                                                updateKudosAssignPointsItem.consume(kudosAssignPointsItem)
                                            }
                                        }
                                    }
                                    // Passing false makes showStudents receive true.
                                    updateStudents(updateKudosAssignPointsItems, false)
                                }

                                RepositoryResult.Status.LOADING -> {
                                    setRefreshing(true)
                                }

                                RepositoryResult.Status.ERROR -> {
                                    LoggerHolder.LoggerFactory.logger.log(
                                        this::class.java.simpleName,
                                        "Error with retrieving students from view model"
                                    )
                                    setRefreshing(false)
                                    view.showError(result.resultCode ?: "")
                                }
                                else -> {
                                } // Do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Subscribes to add-kudos events. For loading, success and error alike, the returned items are
     * merged into the current list and each one is redrawn. Then the whole list is shown, even for
     * other statuses.
     */
    private fun observeAddKudosEvent() {
        view?.let { view ->
            viewModel?.let { viewModel ->
                viewModel.getObservableAddKudosEvent()?.let { observableAddKudosEvent ->
                    observableAddKudosEvent.observe(view) { result ->
                        when (result.status) {
                            RepositoryResult.Status.LOADING -> {
                                LoggerHolder.LoggerFactory.logger.log(
                                    this::class.java.simpleName,
                                    "Adding kudos event through view model in progress"
                                )
                                val kudosAssignPointsItems = result.data as MutableList<KudosAssignPointsItem>?
                                kudosAssignPointsItems?.forEach { kudosAssignPointsItem ->
                                    selectPointsItem(kudosAssignPointsItem, true)
                                }
                            }

                            RepositoryResult.Status.SUCCESS -> {
                                LoggerHolder.LoggerFactory.logger.log(
                                    this::class.java.simpleName,
                                    "Kudos event added successfully through view model"
                                )
                                val kudosAssignPointsItems = result.data as MutableList<KudosAssignPointsItem>?
                                kudosAssignPointsItems?.forEach { kudosAssignPointsItem ->
                                    selectPointsItem(kudosAssignPointsItem, true)
                                }
                            }

                            RepositoryResult.Status.ERROR -> {
                                LoggerHolder.LoggerFactory.logger.log(
                                    this::class.java.simpleName,
                                    "Error with adding kudos event through view model"
                                )
                                val kudosAssignPointsItems = result.data as MutableList<KudosAssignPointsItem>?
                                kudosAssignPointsItems?.forEach { kudosAssignPointsItem ->
                                    selectPointsItem(kudosAssignPointsItem, true)
                                }
                            }
                            else -> {
                            } // Do nothing
                        }
                        view.showItems(getKudosAssignPointsItems())
                    }
                }
            }
        }
    }

    /**
     * Subscribes to the behaviour policy. Loading and other statuses are ignored, and errors only
     * show the result code.
     */
    private fun observeBehaviourPolicy() {
        view?.let { view ->
            viewModel?.let { viewModel ->
                viewModel.getBehaviourPolicy()?.let { behaviourPolicy ->
                    behaviourPolicy.observe(view) { result ->
                        result?.let {
                            when (result.status) {
                                RepositoryResult.Status.SUCCESS -> {
                                    LoggerHolder.LoggerFactory.logger.log(
                                        this::class.java.simpleName,
                                        "Behaviour policy retrieved successfully from view model"
                                    )
                                    applyBehaviourPolicy(result.data as KudosAssignPointsBehaviourPolicy?, false)
                                }

                                RepositoryResult.Status.ERROR -> {
                                    LoggerHolder.LoggerFactory.logger.log(
                                        this::class.java.simpleName,
                                        "Error with retrieving behaviour policy from view model"
                                    )
                                    view.showError(result.resultCode ?: "")
                                }
                                else -> {
                                } // Do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Subscribes to school kudos info. On success, the lookups are replaced while the current
     * status and activity selections are passed back in, so they survive a reload when their ids
     * still exist.
     */
    private fun observeSchoolKudosInfo() {
        view?.let { view ->
            viewModel?.let { viewModel ->
                viewModel.getSchoolKudosInfo()?.let { mSchoolKudosInfo ->
                    mSchoolKudosInfo.observe(view) { result ->
                        result?.let {
                            when (result.status) {
                                RepositoryResult.Status.SUCCESS -> {
                                    LoggerHolder.LoggerFactory.logger.log(
                                        this::class.java.simpleName,
                                        "School kudos info retrieved successfully from view model"
                                    )
                                    // Null data yields an empty list. applyKudosLookups then sets
                                    // the status and activity selections to null.
                                    applyKudosLookups(
                                        (result.data as SchoolKudosInfo?)?.let { ArrayList(it.kudosLookups) }
                                            ?: ArrayList(),
                                        getSelectedLookup(),
                                        getLookup(),
                                        false
                                    )
                                }

                                RepositoryResult.Status.ERROR -> {
                                    LoggerHolder.LoggerFactory.logger.log(
                                        this::class.java.simpleName,
                                        "Error with retrieving school kudos info from view model"
                                    )
                                    view.showError(result.resultCode ?: "")
                                }
                                else -> {
                                } // Do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getSelectedLookup(): KudosLookup? = statusLookup

    override fun getBehaviour(): AssignPointsBehaviour = screenState

    override fun getSchoolId(): Long = schoolId

    fun getStudentIds(): MutableList<Long> = studentIds

    fun getPresetReasonName(): String? = presetReasonName

    fun getPresetReasonPoints(): Int = presetReasonPoints

    /**
     * Reading the value triggers the one-time subscription block.
     */
    private fun ensureInitialized() {
        initializer.value
    }

    override fun attachView(viewContract: AssignPointsView) {
        view = viewContract
    }

    override fun bindViewModel(viewModelContract: ViewModel) {
        viewModel = viewModelContract
    }

    /**
     * Reacts to a dialog result. The action type, stored under the ActionType class name, is
     * matched ignoring case. Bundles without it, or with an unknown type, change nothing.
     */
    override fun applyResult(state: Bundle) {
        state.getString(ActionType::class.java.name)?.let { actionType ->
            if (actionType.equals("ALERT_SELECT_WRITEBACK_STATUS", ignoreCase = true)) {
                // A missing or wrongly typed value becomes null, and applyKudosLookups then picks
                // the default status.
                val selectedLookup = state.getParcelable<Parcelable>(KudosLookup::class.java.name) as? KudosLookup
                applyKudosLookups(getKudosLookups(), selectedLookup, getLookup(), false)
            } else if (actionType.equals("ALERT_SELECT_WRITEBACK_ACTIVITY", ignoreCase = true)) {
                val selectedLookup = state.getParcelable<Parcelable>(KudosLookup::class.java.name) as? KudosLookup
                // A NoOpAction clears the activity selection. A missing action is null and
                // therefore not a NoOpAction, so the chosen lookup is kept.
                val executableAction =
                    state.getParcelable<Parcelable>(ExecutableAction::class.java.name) as ExecutableAction?
                applyKudosLookups(
                    getKudosLookups(),
                    getSelectedLookup(),
                    if (executableAction !is NoOpAction) selectedLookup else null,
                    false
                )
            } else if (actionType.equals("ALERT_SELECT_DATE", ignoreCase = true)) {
                // clear() zeroes the time fields, giving local midnight. "month" follows
                // Calendar's zero-based months, so 0 is January.
                setStartDate(Calendar.getInstance().apply {
                    clear()
                    set(Calendar.YEAR, state.getInt("year"))
                    set(Calendar.MONTH, state.getInt("month"))
                    set(Calendar.DAY_OF_MONTH, state.getInt("day"))
                }.time)
            }
        }
    }

    override fun setStartDate(startDate: Date) {
        happenedOnDate = startDate
        view?.showDate(startDate)
    }

    override fun setVisibleOnly(visibleOnly: Boolean) {
        writebackEnabled = visibleOnly
    }

    override fun setPoints(points: Int) {
        presetReasonPoints = points
    }

    // Out-of-range values wrap around between 1 and 99 when requested
    override fun setCountLimit(countLimit: Int, fromModel: Boolean, refreshView: Boolean) {
        // For example, with fromModel true, 0 becomes 99, 100 becomes 1 and 50 stays 50. With
        // fromModel false, any value, including 0, is stored unchanged.
        var bounded = countLimit
        if (fromModel) {
            if (bounded <= 0) {
                bounded = 99
            } else if (bounded >= 100) {
                bounded = 1
            }
        }
        setKudosPoints(bounded)
        if (refreshView) {
            // The view receives the stored value, the current number of student ids and the
            // isLocked flag.
            view?.showPoints(bounded, getStudentIds().size, isLocked())
        }
    }

    override fun setAllowsDecimal(allowsDecimal: Boolean) {
        // The value is read back through isLocked and saved as "isDeductScreenFlavor".
        deductScreenFlavor = allowsDecimal
        // The view shows the add state for true: points are added unless deducted.
        view?.showLimit(!allowsDecimal, presetReasonPoints, presetReasonName)
    }

    override fun setSaving(saving: Boolean) {
        dataLoaded = saving
    }

    /**
     * Stores the behaviour as the screen state returned by getBehaviour. The view gets the negated
     * refreshView flag.
     */
    override fun setBehaviourPolicy(behaviourPolicy: AssignPointsBehaviour, refreshView: Boolean) {
        setScreenState(behaviourPolicy)
        view?.showBehaviour(behaviourPolicy, refreshView.not())
    }

    override fun setStudentId(studentId: Long) {
        startMillis = studentId
    }

    override fun setClassId(classId: Long) {
        endMillis = classId
    }

    override fun setLookupId(lookupId: Long) {
        assignmentId = lookupId
    }

    override fun setPointsId(pointsId: Long) {
        presetReasonId = pointsId
    }

    override fun setReasonText(reasonText: String?) {
        comment = reasonText
    }

    override fun setEndDate(endDate: Date) {
        recordedOnDate = endDate
    }

    override fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    override fun setLoaded(loaded: Boolean) {
        initialized = loaded
    }

    override fun setSchoolId(schoolId: Long) {
        this.schoolId = schoolId
    }

    override fun setStudentIds(studentIds: MutableList<Long>) {
        this.studentIds = studentIds
    }

    override fun getReason(): String? = comment

    override fun getKudosReason(): KudosReason? = kudosReason

    override fun getMaxPoints(): Int = kudosPoints

    override fun getStartDate(): Date = recordedOnDate

    override fun getTotal(): Long = assignmentId

    override fun getTotalPoints(): Long = presetReasonId

    override fun getEndDate(): Date = happenedOnDate

    override fun getLookup(): KudosLookup? = activityLookup

    override fun isLoaded(): Boolean = initialized

    override fun isEditable(): Boolean = commentSharingEnabled

    override fun isConnected(): Boolean = connected

    override fun isLocked(): Boolean = deductScreenFlavor

    override fun isValid(): Boolean = writebackDetailsOpened

    fun isWritebackEnabled(): Boolean = writebackEnabled

    fun isRefreshing(): Boolean = refreshing

    /**
     * Stores the flag as writebackDetailsOpened. The view then gets all four permission flags and
     * the negated refreshView flag.
     */
    override fun setFlags(valid: Boolean, refreshView: Boolean) {
        setWritebackDetailsOpened(valid)
        view?.showPermissions(writebackEnabled, writebackDetailsOpened, commentSharingEnabled, deductScreenFlavor, refreshView.not())
    }

    /**
     * Stores the flag through setDirty. The view always receives false as its last argument,
     * whatever refreshView is.
     */
    override fun setPermissions(permissions: Boolean, refreshView: Boolean) {
        setDirty(permissions)
        view?.showPermissions(writebackEnabled, writebackDetailsOpened, commentSharingEnabled, deductScreenFlavor, false)
    }

    override fun setDirty(dirty: Boolean) {
        commentSharingEnabled = dirty
    }

    /**
     * Keys mirror those read in restoreInstanceState. Both dates go through the getter that
     * returns the same field, so happenedOnDate is saved under "happenedOnDate" and recordedOnDate
     * under "recordedOnDate".
     */
    override fun saveState(state: Bundle) {
        // dataAccessId is stored first and restored first.
        state.putLong("dataAccessId", dataAccessId)
        state.putBoolean("refreshing", isRefreshing())
        state.putBoolean("initialized", isLoaded())
        state.putBoolean("connected", isConnected())
        state.putBundle("selectionState", selectionState)
        state.putInt("kudosPoints", getMaxPoints())
        state.putLongArray("studentIds", getStudentIds().toLongArray())
        state.putLong("schoolId", getSchoolId())
        state.putLong("startMillis", startMillis)
        state.putLong("endMillis", endMillis)
        state.putLong("assignmentId", getTotal())
        state.putParcelable(KudosReason::class.java.name, getKudosReason())
        state.putParcelable(KudosAssignPointsBehaviourPolicy::class.java.name, behaviourPolicy)
        state.putLong("presetReasonId", getTotalPoints())
        state.putString("presetReasonName", getPresetReasonName())
        state.putInt("presetReasonPoints", getPresetReasonPoints())
        state.putLong("happenedOnDate", getEndDate().time)
        state.putLong("recordedOnDate", getStartDate().time)
        // Both lists are copied into ArrayLists, as the Bundle requires.
        state.putParcelableArrayList("kudosAssignPointsItems", ArrayList(getKudosAssignPointsItems()))
        state.putParcelableArrayList("kudosLookups", ArrayList(getKudosLookups()))
        state.putBoolean("isDeductScreenFlavor", isLocked())
        state.putBoolean("isWritebackEnabled", isWritebackEnabled())
        state.putBoolean("isWritebackDetailsOpened", isValid())
        state.putBoolean("isCommentSharingEnabled", isEditable())
        state.putSerializable(AssignPointsBehaviour::class.java.name, getBehaviour())
    }

    /**
     * A null state leaves everything unchanged. The state must have come from saveState, because
     * the final non-null cast throws when the behaviour key is missing.
     */
    override fun restoreInstanceState(state: Bundle?) {
        state?.let {
            // This goes through the dataAccessId setter, so a bound view model immediately
            // receives the id and reloads all three data sets.
            dataAccessId = it.getLong("dataAccessId")
            setRefreshing(it.getBoolean("refreshing"))
            setLoaded(it.getBoolean("initialized"))
            setConnected(it.getBoolean("connected"))
            selectionState = it.getBundle("selectionState") ?: Bundle()
            setKudosPoints(it.getInt("kudosPoints"))
            studentIds = it.getLongArray("studentIds")?.toMutableList() ?: mutableListOf()
            schoolId = it.getLong("schoolId")
            setStudentId(it.getLong("startMillis"))
            setClassId(it.getLong("endMillis"))
            setLookupId(it.getLong("assignmentId"))
            setKudosReason(it.getParcelable<Parcelable>(KudosReason::class.java.name) as KudosReason?)
            behaviourPolicy =
                it.getParcelable<Parcelable>(KudosAssignPointsBehaviourPolicy::class.java.name) as KudosAssignPointsBehaviourPolicy?
            setPointsId(it.getLong("presetReasonId"))
            // setComment writes presetReasonName, so the saved name comes back into the same
            // field.
            setComment(it.getString("presetReasonName"))
            setPoints(it.getInt("presetReasonPoints"))
            // setStartDate writes happenedOnDate and updates the view's date if a view is
            // attached.
            setStartDate(Date(it.getLong("happenedOnDate")))
            setEndDate(Date(it.getLong("recordedOnDate")))
            setKudosAssignPointsItems(it.getParcelableArrayList<KudosAssignPointsItem>("kudosAssignPointsItems") ?: ArrayList())
            setKudosLookups(it.getParcelableArrayList<KudosLookup>("kudosLookups") ?: ArrayList())
            // Besides storing the flag, this redraws the view's limit with the preset points and
            // name restored just above.
            setAllowsDecimal(it.getBoolean("isDeductScreenFlavor"))
            setVisibleOnly(it.getBoolean("isWritebackEnabled"))
            setWritebackDetailsOpened(it.getBoolean("isWritebackDetailsOpened"))
            setDirty(it.getBoolean("isCommentSharingEnabled"))
            setScreenState(it.getSerializable(AssignPointsBehaviour::class.java.name) as AssignPointsBehaviour)
        }
    }

    // Pushes the current state to the view and reloads the data through the view model
    override fun initView() {
        // Re-sends the stored loading state so a newly attached view matches it.
        setRefreshing(isRefreshing())
        setAllowsDecimal(isLocked())
        setStartDate(getEndDate())
        applyKudosReason(getKudosReason(), true)
        // With no preset reason id, kudosPoints is shown and wrapped into 1 to 99. Otherwise
        // presetReasonPoints is shown as is. For example, presetReasonId 0 and kudosPoints 0 show
        // 99, while presetReasonId 5 and presetReasonPoints 3 show 3.
        setCountLimit(
            if (getTotalPoints() == 0L) getMaxPoints() else getPresetReasonPoints(),
            getTotalPoints() == 0L,
            true
        )
        updateStudents(getKudosAssignPointsItems(), true)
        applyBehaviourPolicy(behaviourPolicy, true)
        setFlags(isValid(), true)
        view?.showItems(getKudosAssignPointsItems())
        // Assigns the view model's id directly rather than through this class's setter, so only
        // the three reloads below run.
        viewModel?.dataAccessId = dataAccessId
        viewModel?.setStudentIds(getStudentIds())
        viewModel?.setSchoolId(getSchoolId())
        viewModel?.retryStudents(false)
        // The behaviour policy is requested with the values stored by setStudentId and setClassId.
        viewModel?.retryBehaviourPolicy(startMillis, endMillis, true)
        viewModel?.retrySchoolKudosInfo(false)
    }

    override fun onStart() {
        ensureInitialized()
    }

    override fun getKudosLookups(): MutableList<KudosLookup> = kudosLookups

    fun setKudosLookups(kudosLookups: MutableList<KudosLookup>) {
        this.kudosLookups = kudosLookups
    }

    override fun getKudosAssignPointsItems(): MutableList<KudosAssignPointsItem> = kudosAssignPointsItems

    override fun setKudosAssignPointsItems(kudosAssignPointsItems: MutableList<KudosAssignPointsItem>) {
        this.kudosAssignPointsItems = kudosAssignPointsItems
    }

    override fun setKudosReason(kudosReason: KudosReason?) {
        this.kudosReason = kudosReason
    }

    /**
     * Only stores the reason. The refreshView argument is not used.
     */
    fun applyKudosReason(reason: KudosReason?, refreshView: Boolean) {
        setKudosReason(reason)
    }

    /**
     * Replaces the item list with the given one, not a copy, and shows it with the negated
     * refreshView flag.
     */
    fun updateStudents(kudosAssignPointsItems: MutableList<KudosAssignPointsItem>, refreshView: Boolean) {
        setKudosAssignPointsItems(kudosAssignPointsItems)
        view?.showStudents(kudosAssignPointsItems, refreshView.not())
    }

    /**
     * The view receives the policy together with isLocked and getMaxPoints, so call
     * setAllowsDecimal and setCountLimit first if those are changing.
     */
    fun applyBehaviourPolicy(behaviourPolicy: KudosAssignPointsBehaviourPolicy?, refreshView: Boolean) {
        this.behaviourPolicy = behaviourPolicy
        view?.showPointsPolicy(behaviourPolicy, isLocked(), getMaxPoints(), refreshView.not())
    }

    /**
     * Replaces the lookup list, then resolves the status and activity selections against it and
     * redraws both.
     */
    fun applyKudosLookups(
        lookups: MutableList<KudosLookup>,
        status: KudosLookup?,
        activity: KudosLookup?,
        refreshView: Boolean,
    ) {
        setKudosLookups(lookups)

        // Only lookups whose lookupType is exactly "status" can become the status selection,
        // except in the locked default case below.
        val statusLookups = lookups.filter { kudosLookup ->
            kudosLookup.lookupType == "status"
        }

        // "RES" lookups come first, then the rest by description
        val sortedStatusLookups = statusLookups
            .sortedWith(
                compareBy(
                    { it.code != "RES" },
                    { it.description }
                )
            )
        // For example, status codes "ABC" described as "Zeta", "RES" as "Beta" and "XYZ" as
        // "Alpha" sort as RES, Alpha, Zeta. RES sorts first because false orders before true.
        setStatusLookup(
            if (status == null) {
                // With no current status, it uses the first sorted status lookup unless writeback
                // is off and the screen is locked. In that case it uses the first non-positive
                // "RES" lookup of any type, or null if there is none.
                if (isWritebackEnabled() || !isLocked()) {
                    sortedStatusLookups.firstOrNull()
                } else {
                    lookups.find { kudosLookup ->
                        kudosLookup.code == "RES" && kudosLookup.isPositive.not()
                    }
                }
            } else {
                // A previous status is kept only if a status lookup with its id is still present.
                // Otherwise the first sorted one is used, or null when there are no status
                // lookups.
                sortedStatusLookups.find { kudosLookup ->
                    kudosLookup.id == status.id && kudosLookup.lookupType == "status"
                } ?: if (sortedStatusLookups.isNotEmpty()) sortedStatusLookups.first() else null
            }
        )
        view?.showLookupSelection(getSelectedLookup(), refreshView.not())

        val activityLookups = lookups.filter { kudosLookup ->
            kudosLookup.lookupType == "activity"
        }
        // Activity is never defaulted. It stays null unless the given activity's id matches an
        // "activity" lookup in the new list.
        setActivityLookup(
            if (activity == null) {
                null
            } else {
                activityLookups.find { it.id == activity.id && it.lookupType == "activity" }
            }
        )
        view?.showLookup(getLookup(), refreshView.not())
    }

    fun setStatusLookup(statusLookup: KudosLookup?) {
        this.statusLookup = statusLookup
    }

    fun setActivityLookup(activityLookup: KudosLookup?) {
        this.activityLookup = activityLookup
    }

    /**
     * Only the first local item with the same id consumes the given item. An item with no match is
     * not added, but it is still sent to the view when refreshView is true.
     */
    override fun selectPointsItem(pointsItem: KudosAssignPointsItem, refreshView: Boolean) {
        for (kudosAssignPointsItem in getKudosAssignPointsItems()) {
            if (kudosAssignPointsItem.id == pointsItem.id) {
                kudosAssignPointsItem.consume(pointsItem)
                break
            }
        }
        if (refreshView) {
            view?.showPointsItem(pointsItem)
        }
    }

    fun setScreenState(behaviour: AssignPointsBehaviour) {
        screenState = behaviour
    }

    /**
     * Updates the view's loading indicator whenever a view is attached.
     */
    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
        view?.setLoading(refreshing)
    }

    fun setWritebackDetailsOpened(opened: Boolean) {
        writebackDetailsOpened = opened
    }

    override fun setComment(presetReasonName: String?) {
        this.presetReasonName = presetReasonName
    }

    fun setKudosPoints(kudosPoints: Int) {
        this.kudosPoints = kudosPoints
    }

    /**
     * Assigning this pushes the id to any bound view model and reloads students, behaviour policy
     * and school info. Behaviour policy and students pass false, and school info passes true.
     */
    override var dataAccessId: Long = 0L
        set(dataAccessId) {
            field = dataAccessId
            viewModel?.dataAccessId = dataAccessId
            viewModel?.retryStudents(false)
            // Uses whatever startMillis and endMillis hold at the moment of assignment.
            viewModel?.retryBehaviourPolicy(startMillis, endMillis, false)
            viewModel?.retrySchoolKudosInfo(true)
        }
}
