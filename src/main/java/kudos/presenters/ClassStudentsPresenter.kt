/*
 * Connects a class's student list to its view. On the first onViewReady it starts observing the
 * view model's data set, turning loading, success and error results into loader state, a new
 * student list or an error message. Each student's selection is kept in a Bundle keyed by the
 * student id as text. That Bundle is saved and restored together with the list. Archiving,
 * searching and filtering requests hand the selected students and the class's school id to one of
 * three view calls, then leave selection mode. Setting dataAccessId forwards it to the view model
 * and retries the load.
 */
package kudos.presenters

import android.os.Bundle
import androidx.lifecycle.Observer
import app.kudos.ClassStudentsView
import kudoscontract.ClassStudentsPresenterContract
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.contracts.KudosClassStudentsFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.User

/**
 * Hosts the elements between the data layer and view.
 */
class ClassStudentsPresenter : ClassStudentsPresenterContract {

    /**
     * Ensures managed data has been initialized.
     */
    private fun ensureInitialized() {
        // Reading the value runs loadStudents at most once. If that first run returned early
        // because the view or view model was missing, later calls do nothing. So attachView and
        // bindViewModel must come before onViewReady.
        lazyInit.value
    }

    /**
     * Syncs the students from the end repository.
     */
    private fun loadStudents() {

        // The view also acts as the lifecycle owner for the observation below, so updates follow
        // the view's lifecycle.
        val view = view ?: return
        val viewModel = viewModel ?: return

        // When the view model has no data set, nothing is observed.
        viewModel.dataSet?.observe(view, Observer {

            // A null result or any other status falls through to the empty else branch and is
            // ignored.
            when (it?.status) {
                RepositoryResult.Status.SUCCESS -> {

                    // Hide the loader
                    setRefreshing(false)

                    // Success copies the data into a new ArrayList. Null data clears the list,
                    // which shows an empty list. Passing instant false means the view is told to
                    // animate.
                    it?.data?.let {
                        setStudents(ArrayList(it), false)
                    } ?: setStudents(null, false)
                }

                RepositoryResult.Status.LOADING -> {

                    // Show the loader
                    setRefreshing(true)
                }

                RepositoryResult.Status.ERROR -> {

                    // Display error
                    setRefreshing(false)
                    // The loader is turned off before the error is shown, so a failed load does
                    // not leave it spinning.
                    view.showError(it?.resultCode ?: "")
                }

                else -> {
                }
            }
        })
    }

    // Starts observing the student data the first time it is read.
    private val lazyInit = lazy { loadStudents() }

    /**
     * Holds all student-related data.
     */
    private var students: ArrayList<KudosClassStudent>? = null
    private var classGroup: ClassGroup? = null

    override fun setClassGroup(classGroup: ClassGroup?) {
        this.classGroup = classGroup
    }

    override fun getClassGroup(): ClassGroup? {
        return this.classGroup
    }

    /**
     *  Holds all student search data.
     */
    private var lastSearchQuery: String? = null
    private var searchQuery: String? = null
    private var isExpandedSearch: Boolean = false

    /**
     * Identifies syncing.
     */
    private var isRefreshing = false
    private var isInitialized = false

    /**
     * Holds internal user details.
     */
    private var user: User? = null

    private var isSearchEnabled = false
    private var isOnlyPositiveBehaviour = false
    private var isReadOnlyBehaviourPoints = false
    private var isDisplayPointsEnabled = false
    private var isSelectionMode = false

    override fun setSearchEnabled(searchEnabled: Boolean) {
        this.isSearchEnabled = searchEnabled
    }

    override fun isSearchEnabled(): Boolean {
        return isSearchEnabled
    }

    /**
     * Indicates the connection state of the device.
     */
    private var isConnected = true

    /**
     * Contains a dictionary/map of ALL student ids and their respective selection state.
     */
    private var selectionState = Bundle()

    /**
     * Responsible for handling visual logic.
     */
    private var view: ClassStudentsView? = null

    override fun attachView(view: ClassStudentsView) {
        this.view = view
    }

    private var viewModel: KudosClassStudentsFragmentContract.ViewModel? = null

    override fun bindViewModel(viewModel: KudosClassStudentsFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    override fun onViewReady() {

        // Ensure state has been initialised.
        ensureInitialized()
    }

    private var needsRefresh = false
    private var archivePending = false
    private var searchPending = false
    private var filterPending = false

    // Each of these only acts once a data access id is set.
    override fun setArchiving(isArchiving: Boolean) {
        // Routes through awardBehaviourPoints, which ends in view.showSelection.
        archivePending = false
        if (dataAccessId != 0L && isArchiving) {
            awardBehaviourPoints()
        }
    }

    /**
     * Routes through awardNegativePoints, which ends in view.showGroups.
     */
    override fun setSearching(isSearching: Boolean) {
        searchPending = false
        if (dataAccessId != 0L && isSearching) {
            awardNegativePoints()
        }
    }

    fun setExpandedSearch(expanded: Boolean) {
        isExpandedSearch = expanded
    }

    fun isExpandedSearch(): Boolean {
        return isExpandedSearch
    }

    /**
     * Selects every student.
     */
    override fun selectAllStudents() {
        // Each student goes through showStudent, so the view gets one call per student. A null
        // list does nothing.
        getStudents()?.forEach {
            showStudent(it)
        }
    }

    override fun setFiltering(isFiltering: Boolean) {
        filterPending = false
        if (dataAccessId != 0L && isFiltering) {
            // Routes through awardPoints, which ends in view.showMembers.
            awardPoints()
        }
    }

    override fun setEnabled(refresh: Boolean) {
        // Only when a data access id is set.
        needsRefresh = false
        if (dataAccessId != 0L && refresh) {

            // Ask the view model to reload its data.
            viewModel?.retry(true)
        }
    }

    /**
     * Every assignment, restoreState's included and even a repeat of the same value, pushes the id
     * to the view model and calls retry(false). With no view model bound yet, only the field is
     * stored.
     */
    override var dataAccessId: Long = 0L
        set(dataAccessId) {
            field = dataAccessId
            viewModel?.dataAccessId = dataAccessId
            viewModel?.retry(false)
        }

    override fun setName(name: String?) {
        this.searchQuery = name
        view?.setSearchQuery(name)
    }

    override fun getName(): String? {
        return searchQuery
    }

    /**
     * setRefreshing(isRefreshing()) re-sends the current loader state to the view without changing
     * it. The view model then gets the id and the class's student ids, or an empty list when no
     * class group is set, before it retries.
     */
    override fun refresh() {
        setRefreshing(isRefreshing())
        viewModel?.dataAccessId = dataAccessId
        viewModel?.setUserIds(getClassGroup()?.getStudentIds() ?: arrayListOf())
        viewModel?.retry(false)
    }

    override fun isSelectionMode(): Boolean {
        return isSelectionMode
    }

    /**
     * Switches selection mode, deselecting every student when it is turned off.
     */
    override fun setSelectionMode(enabled: Boolean, instant: Boolean) {

        // Turning the mode off deselects everyone through clearStudents before the list is
        // redrawn. A null list is redrawn as an empty one.
        isSelectionMode = enabled
        if (!enabled) {
            clearStudents()
        }

        // Display logic
        var students = getStudents()
        if (students == null) {
            students = ArrayList()
        }

        view?.showStudents(students, selectionState, enabled, !instant)
    }

    /**
     * Marks the student as selected and informs the view.
     */
    override fun showStudent(student: KudosClassStudent) {
        selectionState.putBoolean(student.id.toString(), true)
        view?.showStudent(student)
    }

    override fun showStudentDetails(student: KudosClassStudent) {
        // The selection is stored as false rather than removed; isSelected treats false and a
        // missing entry the same way.
        selectionState.putBoolean(student.id.toString(), false)
        view?.showStudentDetails(student)
    }

    /**
     * Deselects every student.
     */
    override fun clearStudents() {
        getStudents()?.forEach {
            showStudentDetails(it)
        }
    }

    /**
     * Whether the student is currently selected.
     */
    override fun isSelected(student: KudosClassStudent): Boolean {
        return selectionState.getBoolean(student.id.toString(), false)
    }

    /**
     * Updates the presenter with the list of students.
     */
    fun setStudents(students: ArrayList<KudosClassStudent>?, instant: Boolean) {
        // The selection Bundle is not pruned here. Entries for students who drop out of the list
        // stay, and apply again if those students come back.
        this.students = students
        view?.showStudents(students ?: ArrayList<KudosClassStudent>(), selectionState, isSelectionMode(), !instant)
    }

    override fun getStudents(): ArrayList<KudosClassStudent>? {
        return students
    }

    override fun isAllSelected(): Boolean {
        // Returns false when there is no list, and true for an empty list because all() holds on
        // no elements.
        return getStudents()?.all { student -> isSelected(student) } ?: false
    }

    override fun setUser(user: User?) {
        this.user = user
    }

    fun getUser(): User? {
        return user
    }

    // region Layout - Points
    override fun setOnlyPositiveBehaviour(isOnlyPositiveBehaviour: Boolean) {
        this.isOnlyPositiveBehaviour = isOnlyPositiveBehaviour
    }

    override fun isOnlyPositiveBehaviour(): Boolean {
        return isOnlyPositiveBehaviour
    }

    override fun isReadOnlyBehaviourPoints(): Boolean {
        return isReadOnlyBehaviourPoints
    }

    override fun setReadOnlyBehaviourPoints(isReadOnlyBehaviourPoints: Boolean) {
        this.isReadOnlyBehaviourPoints = isReadOnlyBehaviourPoints
    }

    override fun setEditable(editable: Boolean) {
        isDisplayPointsEnabled = editable
        view?.setDisplayPointsEnabled(editable)
    }

    override fun isReadOnly(): Boolean {
        return isDisplayPointsEnabled
    }
    // endregion

    /**
     * Passes the selected students to the view, or shows the empty state when none are selected.
     */
    protected fun awardBehaviourPoints() {
        // A missing class group gives school id 0, so nothing happens, not even the empty state.
        // Example: with 3 students and 2 selected, showSelection gets those 2 in list order with
        // the school id. setSelectionMode(false, false) then deselects all and redraws.
        val students = getStudents()
        val schoolId = getClassGroup()?.schoolId ?: 0L
        if (students != null && schoolId != 0L) {
            val selected = students.filterTo(ArrayList()) {
                isSelected(it)
            }
            if (selected.isNotEmpty()) {
                view?.showSelection(selected, schoolId)
                setSelectionMode(false, false)
            } else {
                view?.showEmpty()
            }
        }
    }

    override fun setFilter(filter: String?) {
        // restoreState fills this with the restored name.
        this.lastSearchQuery = filter
    }

    override fun getFilter(): String? {
        return lastSearchQuery
    }

    /**
     * Same path as awardBehaviourPoints, but the selected students go to view.showMembers.
     */
    protected fun awardPoints() {
        val students = getStudents()
        val schoolId = getClassGroup()?.schoolId ?: 0L
        if (students != null && schoolId != 0L) {
            val selected = students.filterTo(ArrayList()) {
                isSelected(it)
            }
            if (selected.isNotEmpty()) {
                view?.showMembers(selected, schoolId)
                setSelectionMode(false, false)
            } else {
                view?.showEmpty()
            }
        }
    }

    /**
     * Same path as awardBehaviourPoints, but the selected students go to view.showGroups.
     */
    protected fun awardNegativePoints() {
        val students = getStudents()
        val schoolId = getClassGroup()?.schoolId ?: 0L
        if (students != null && schoolId != 0L) {
            val selected = students.filterTo(ArrayList()) {
                isSelected(it)
            }
            if (selected.isNotEmpty()) {
                view?.showGroups(selected, schoolId)
                setSelectionMode(false, false)
            } else {
                view?.showEmpty()
            }
        }
    }

    override fun setBusy(busy: Boolean) {
        isInitialized = busy
    }

    override fun setConnected(connected: Boolean) {
        isConnected = connected
    }

    /**
     * Keeps the field and the view's loader in step; isRefreshing reads the field back.
     */
    fun setRefreshing(refreshing: Boolean) {
        isRefreshing = refreshing
        view?.setLoading(refreshing)
    }

    override fun isRefreshing(): Boolean {
        return isRefreshing
    }

    override fun isLoaded(): Boolean {
        return isInitialized
    }

    override fun isConnected(): Boolean {
        return isConnected
    }

    /**
     * Attempts to restore previous state.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        // dataAccessId goes through its setter, so a bound view model gets the id and a retry
        // here. setRefreshing, setName and setEditable touch any attached view. students is
        // assigned directly, not through setStudents, so the list is not redrawn at this point.
        savedInstanceState?.let {
            dataAccessId = it.getLong("dataAccessId")
            setRefreshing(it.getBoolean("refreshing"))
            setBusy(it.getBoolean("initialized"))
            setConnected(it.getBoolean("connected"))
            setName(it.getString("searchQuery"))
            setFilter(getName())
            setExpandedSearch(it.getBoolean("expandedSearch"))
            setEditable(it.getBoolean("isDisplayPointsEnabled"))
            setSearchEnabled(it.getBoolean("isWritebackEnabled"))
            setOnlyPositiveBehaviour(it.getBoolean("isOnlyPositiveBehaviour"))
            setReadOnlyBehaviourPoints(it.getBoolean("isReadOnlyBehaviourPoints"))
            students = it.getParcelableArrayList(KudosClassStudent::class.java.name)
            setUser(it.getParcelable(User::class.java.name))
            setClassGroup(it.getParcelable(ClassGroup::class.java.name))
            // A missing entry becomes a fresh empty Bundle, so every student starts deselected.
            selectionState = it.getBundle("selectionState") ?: Bundle()
        }
    }

    /**
     * Saves the current state.
     */
    override fun saveState(outState: Bundle) {
        outState.putLong("dataAccessId", dataAccessId)
        outState.putBoolean("refreshing", isRefreshing())
        outState.putBoolean("initialized", isLoaded())
        outState.putBoolean("connected", isConnected())
        outState.putString("searchQuery", getName())
        outState.putBoolean("expandedSearch", isExpandedSearch())
        outState.putBoolean("isDisplayPointsEnabled", isReadOnly())
        // The search-enabled flag is stored under "isWritebackEnabled", the key restoreState reads
        // it from.
        outState.putBoolean("isWritebackEnabled", isSearchEnabled())

        outState.putBoolean("isOnlyPositiveBehaviour", isOnlyPositiveBehaviour())
        outState.putBoolean("isReadOnlyBehaviourPoints", isReadOnlyBehaviourPoints())

        // The list and the selection Bundle are both saved, so selections survive recreation
        // without waiting for a reload.
        outState.putParcelableArrayList(KudosClassStudent::class.java.name, students)
        outState.putParcelable(User::class.java.name, user)
        outState.putParcelable(ClassGroup::class.java.name, classGroup)
        outState.putBundle("selectionState", selectionState)
    }
}
