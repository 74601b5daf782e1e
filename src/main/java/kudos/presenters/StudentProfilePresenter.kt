/*
 * Keeps the state of a student profile screen, saves and restores it through a Bundle, and drives
 * a view model whose data set results become view updates. The view and view model are bound
 * first, restoreState copies saved values back, and start subscribes once to the data set. SUCCESS
 * results flow through applyAggregate into showStudent. Methods that change the data access id or
 * refresh push ids to the view model and ask it to retry, while setLoading keeps the refreshing
 * flag and the view's spinner in step.
 */
package kudos.presenters

import android.os.Bundle
import androidx.lifecycle.Observer
import app.kudos.StudentProfileView
import app.repository3.RepositoryResult
import app.view.factory.DashboardTab
import app.view.factory.ScreenHandler
import com.priritec.kudos.ui.fragments.contracts.KudosStudentProfileFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import com.priritec.kudos.ui.fragments.viewModels.ClassStudentSelection
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

class StudentProfilePresenter : app.kudos.StudentProfilePresenter {

    // Subscribes to the view model's data set only once, on the first start
    private val lazyInit = lazy { observeDataSet() }

    private var initialized = false
    private lateinit var strategy: ScreenHandler
    private var viewContract: StudentProfileView? = null
    private var viewModelContract: KudosStudentProfileFragmentContract.ViewModel? = null
    private var positionInGroup: Int = 0
    private var student: User? = null
    private var classStudent: KudosClassStudent? = null
    private var schoolId: Long = 0
    private var onlyPositiveBehaviour: Boolean = false
    private var readOnlyBehaviourPoints: Boolean = false
    private var dataAccessId: Long = 0
    /**
     * setBadges replaces this list whole, and saveState stores it as a long array.
     */
    private var studentIds: List<Long> = ArrayList()
    private var classGroupId: Long = 0
    private var refreshing: Boolean = false
    private var connected: Boolean = true
    private var awaitingRetry: Boolean = false
    /**
     * Saved and restored as an opaque nested bundle; nothing else in this class reads it.
     */
    private var selectionState: Bundle = Bundle()

    private fun ensureInitialized() {
        // observeDataSet runs on the first read only; later reads return the cached result.
        lazyInit.value
    }

    private fun observeDataSet() {
        // If the view or view model is not bound yet, this returns, and because the lazy is
        // already computed the subscription is never tried again. Both binds must therefore come
        // before the first start.
        val view = viewContract ?: return
        val viewModel = viewModelContract ?: return
        val dataSet = viewModel.getDataSet() ?: return

        // The view serves as the lifecycle owner for this observation.
        dataSet.observe(view, Observer {
            if (it == null) return@Observer

            when (it.status) {
                RepositoryResult.Status.SUCCESS -> {
                    setLoading(false)
                    // Only SUCCESS with non-null data reaches applyAggregate, and it passes false,
                    // so showStudent's last argument is true.
                    it.data?.let { data -> applyAggregate(data, false) }
                }
                RepositoryResult.Status.LOADING -> {
                    setLoading(true)
                }
                RepositoryResult.Status.ERROR -> {
                    setLoading(false)
                    view.showError(it.resultCode ?: "")
                }
            }
        })
    }

    override fun bindView(viewContract: StudentProfileView) {
        this.viewContract = viewContract
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // This runs first and, if a view model is already bound, also hands it the id and
            // calls retry(false).
            setDataAccessId(it.getLong("dataAccessId"))
            positionInGroup = it.getInt("positionInGroup")
            // Goes through setLoading so that a bound view's spinner matches the saved flag.
            setLoading(it.getBoolean("refreshing"))
            initialized = it.getBoolean("initialized")
            connected = it.getBoolean("connected")
            // A missing handler falls back to a new DashboardTab, so strategy is always set after
            // a restore from a bundle.
            strategy = it.getParcelable(ScreenHandler::class.java.name) ?: DashboardTab()
            classStudent = it.getParcelable(KudosClassStudent::class.java.name)
            student = it.getParcelable(User::class.java.name)
            schoolId = it.getLong("schoolId")
            onlyPositiveBehaviour = it.getBoolean("isOnlyPositiveBehaviour")
            readOnlyBehaviourPoints = it.getBoolean("isReadOnlyBehaviourPoints")
            // A missing array gives an empty list.
            studentIds = ArrayList(it.getLongArray("studentIds")?.toList() ?: listOf())
            classGroupId = it.getLong("classGroupId")
            selectionState = it.getBundle("selectionState") ?: Bundle()
        }
    }

    override fun start() {
        ensureInitialized()
    }

    /**
     * Writes every key that restoreState reads, under the same names. getProfile reads the
     * lateinit strategy, so setProfile or restoreState must have run first.
     */
    override fun saveState(outState: Bundle) {
        outState.putLong("dataAccessId", dataAccessId)
        outState.putInt("positionInGroup", positionInGroup)
        outState.putBoolean("refreshing", isRefreshing())
        outState.putBoolean("initialized", isLoaded())
        outState.putBoolean("connected", isConnected())
        outState.putParcelable(ScreenHandler::class.java.name, getProfile())
        outState.putParcelable(KudosClassStudent::class.java.name, classStudent)
        outState.putParcelable(User::class.java.name, student)
        outState.putLong("schoolId", schoolId)
        outState.putBoolean("isOnlyPositiveBehaviour", isOnlyPositiveBehaviour())
        outState.putBoolean("isReadOnlyBehaviourPoints", isReadOnlyBehaviourPoints())
        outState.putLongArray("studentIds", getBadges().toLongArray())
        outState.putLong("classGroupId", classGroupId)
        outState.putBundle("selectionState", selectionState)
    }

    /**
     * Copies the student, the id list and the class id from the aggregate, then shows the student
     * if a view is bound. The last showStudent argument is the negation of isForGrouping.
     */
    fun applyAggregate(studentProfileAggregate: ClassStudentSelection, isForGrouping: Boolean) {
        classStudent = studentProfileAggregate.getClassStudent()
        setBadges(studentProfileAggregate.getClassStudentIds())
        schoolId = studentProfileAggregate.getClassId()

        viewContract.also {
            if (it != null) {
                it.showStudent(classStudent, positionInGroup,
                        isOnlyPositiveBehaviour(), isReadOnlyBehaviourPoints(), !isForGrouping)
            }
        }
    }

    override fun getPositionInGroup() = positionInGroup

    override fun setPositionInGroup(position: Int) {
        positionInGroup = position
    }

    override fun getClassStudent() = classStudent
    override fun setStudent(student: User?) {
        this.student = student
    }

    override fun setProfile(strategy: ScreenHandler) {
        this.strategy = strategy
    }

    override fun bindViewModel(viewModelContract: KudosStudentProfileFragmentContract.ViewModel) {
        this.viewModelContract = viewModelContract
    }

    override fun getSchoolId() = schoolId

    fun setSchoolId(schoolId: Long) {
        this.schoolId = schoolId
    }

    override fun getBadges(): List<Long> = studentIds

    override fun setBadges(studentIds: List<Long>) {
        this.studentIds = studentIds
    }

    override fun getProfile(): ScreenHandler = strategy

    override fun isLoaded() = initialized
    /**
     * Sets the same flag that isLoaded returns and that saveState stores under initialized.
     */
    override fun setBusy(loaded: Boolean) {
        this.initialized = loaded
    }

    override fun setLoading(isLoading: Boolean) {
        refreshing = isLoading
        viewContract?.setLoading(isLoading)
    }

    override fun isRefreshing() = refreshing

    override fun isConnected() = connected

    override fun setConnected(isConnected: Boolean) {
        connected = isConnected
    }

    override fun getStudent() = student
    override fun refresh() {
        // Sends the current refreshing flag to the view again without changing it.
        setLoading(isRefreshing())
        viewModelContract?.dataAccessId = dataAccessId
        viewModelContract?.setClassGroupId(this.classGroupId)
        // A missing student or id sends 0.
        viewModelContract?.setStudentId(student?.id?.toLong() ?: 0)
        viewModelContract?.retry(false)
    }

    override fun setEnabled(isEnabled: Boolean) {
        awaitingRetry = false
        // With no data access id (0), or when disabled, nothing is retried. Otherwise retry gets
        // true, unlike the false passed by refresh and setDataAccessId.
        if (dataAccessId == 0L || !isEnabled) return
        viewModelContract?.retry(true)
    }

    override fun isOnlyPositiveBehaviour() = onlyPositiveBehaviour

    override fun setOnlyPositiveBehaviour(isOnlyPositiveBehaviour: Boolean) {
        this.onlyPositiveBehaviour = isOnlyPositiveBehaviour
    }

    override fun isReadOnlyBehaviourPoints() = readOnlyBehaviourPoints

    override fun setReadOnlyBehaviourPoints(isReadOnlyBehaviourPoints: Boolean) {
        this.readOnlyBehaviourPoints = isReadOnlyBehaviourPoints
    }

    override fun getDataAccessId() = dataAccessId

    override fun setDataAccessId(dataAccessId: Long) {
        this.dataAccessId = dataAccessId
        (viewModelContract as? FragmentViewModel)?.dataAccessId = dataAccessId
        viewModelContract?.retry(false)
    }

    override fun getClassGroupId() = classGroupId

    override fun setClassGroupId(classGroupId: Long) {
        this.classGroupId = classGroupId
    }
}
