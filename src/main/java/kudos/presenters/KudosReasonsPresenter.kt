/*
 * Loads kudos reasons and shows them in a view. It keeps the screen state, passes schoolId,
 * dataAccessId and the inverse of isSelectable to a bound view model, and turns the view model's
 * loading, success and error results into view calls. attachView and bindViewModel must both be
 * called before init, because init registers the one observer. After that, setting dataAccessId,
 * refreshData and setEnabled each request a retry. saveState and restoreState write the fields,
 * including the reason list, student ids, students and user, to a Bundle and read them back.
 */
package kudos.presenters

import android.os.Bundle
import app.kudos.ReasonsPresenter
import app.kudos.ReasonsView
import app.logging.LoggerHolder
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.contracts.KudosReasonsFragmentContract
import uk.co.pelrevan.android.db.entities.KudosReason
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.AppEntity

class KudosReasonsPresenter : ReasonsPresenter {

	// ---------------
	//  Fields
	// ---------------

	override var user: User? = null
	override var schoolId: Long = 0
	/**
	 * A new id, including one set by restoreState, is pushed to the view model, followed by a
	 * retry that uses the current schoolId and isSelectable. In restoreState, those two still hold
	 * their values from before the bundle was read.
	 */
	override var dataAccessId: Long = 0
        set(dataAccessId) {
            field = dataAccessId
            viewModel?.let {
                it.dataAccessId = this.dataAccessId
                it.retry(schoolId, !isSelectable, false)
            }
        }
	var limit = 0
	private var refreshing = false
	private var isLoaded = false
	private var classId: Long = 0
	private var kudosReasons: ArrayList<KudosReason>? = null
	override var studentIds: List<Long> = ArrayList()
	private var students: List<AppEntity> = ArrayList()
	private var selection: AppEntity? = null
    private var assignmentId: Long = 0
	private var isSelectable = false
	private var isEmpty = true
    private var isSearching = false
    private var isReloadPending = false
	private var isConnected = true
	private var viewContract: ReasonsView? = null
	private var viewModel: KudosReasonsFragmentContract.ViewModel? = null
	/**
	 * Kotlin's lazy runs observeKudosReasons at most once, so repeated init calls never add a
	 * second observer. If the view or view model is still null on that first call, nothing is
	 * observed, and later init calls do not try again.
	 */
	private val lazyInit = lazy {
		observeKudosReasons()
	}

	private fun initLazy() {
		lazyInit.value
	}

	private fun observeKudosReasons() {
		viewContract?.let { view ->
			viewModel?.dataSet?.observe(view) { result ->
				(result as? RepositoryResult<List<KudosReason>>)?.let {
					when (it.status) {
						RepositoryResult.Status.SUCCESS -> {
                            LoggerHolder.LoggerFactory.getLogger().debug(this.javaClass.simpleName, "Kudos reasons retrieved successfully from view model")
                            setRefreshing(false)
							// The data is copied into a new ArrayList. A null payload clears the
							// stored list, and setDataSet then marks it empty.
							setDataSet(it.data?.let { data -> ArrayList(data) }, false)
						}
						RepositoryResult.Status.LOADING -> {
							setRefreshing(true)
						}
						RepositoryResult.Status.ERROR -> {
                            LoggerHolder.LoggerFactory.getLogger().debug(this.javaClass.simpleName, "Error with retrieving kudos reasons from view model")
                            setRefreshing(false)
							// A null result code is shown as an empty string.
							view.showError(it.resultCode ?: "")
						}
					}
				}
			}
		}
	}

	// ---------------
	//  Methods
	// ---------------

	override fun isSelectable(): Boolean {
		return isSelectable
	}

	override fun setAllowsCreate(allow: Boolean) {
		this.isSelectable = allow
	}

    override fun isEmpty(): Boolean {
        return isEmpty
    }

	override fun addReasons(reasons: List<AppEntity>) {
		students = reasons
	}

	override fun getSelection(): AppEntity? {
		return selection
	}

	override fun getReasonCount(): Long {
		return assignmentId
	}

	override fun setReasonCount(reasonCount: Long) {
		assignmentId = reasonCount
	}

	fun getStudents(): List<AppEntity> {
		return students
	}

	override fun bindViewModel(viewModelContract: KudosReasonsFragmentContract.ViewModel) {
		viewModel = viewModelContract
	}

	fun getDataSet(): ArrayList<KudosReason>? {
		return kudosReasons
	}

	fun setDataSet(dataSet: ArrayList<KudosReason>?, maxLimit: Boolean) {
		kudosReasons = dataSet
		// isEmpty is true for both a null list and an empty one. This is the only place it is
		// recomputed.
		isEmpty = dataSet.isNullOrEmpty()
		// The view always receives a list, which is empty when none is held. The observer passes
		// maxLimit as false, so the second argument is true.
		viewContract?.showReasons(kudosReasons ?: ArrayList(), !maxLimit)
	}

	override fun isLoaded(): Boolean {
		return isLoaded
	}

	override fun setBusy(loaded: Boolean) {
		isLoaded = loaded
	}

    override fun isSearching(): Boolean {
        return isSearching
    }

    override fun setSearchEnabled(searching: Boolean) {
        isSearching = searching
    }

    override fun isConnected(): Boolean {
        return isConnected
    }

    override fun setConnected(connected: Boolean) {
        isConnected = connected
    }

    override fun isVisible(): Boolean {
        return refreshing
    }

    override fun setRefreshing(refreshing: Boolean) {
		this.refreshing = refreshing
		viewContract?.setLoading(this.refreshing)
	}

    override fun setEnabled(enabled: Boolean) {
        isReloadPending = false
        // An id of 0 counts as unset, so no retry is requested until a non-zero id is set and
        // enabled is true.
        if (dataAccessId != 0L && enabled) {
            viewModel?.retry(schoolId, !isSelectable, true)
        }
    }

    fun getPersonalId(): Long {
		return classId
	}

	override fun setClassId(classId: Long) {
		this.classId = classId
	}

	override fun init() {
		initLazy()
	}

    override fun refreshData() {
        // Sends the current loading flag to the view again before asking the view model for fresh
        // data.
        setRefreshing(isVisible())
        viewModel?.let {
            it.dataAccessId = dataAccessId
            it.retry(schoolId, !isSelectable, false)
        }
    }

    override fun attachView(viewContract: ReasonsView) {
		this.viewContract = viewContract
	}

	/**
	 * Each key is read back under the same name in restoreState, so renaming it on only one side
	 * drops that field on restore.
	 */
	override fun saveState(outState: Bundle) {
		outState.putLong("dataAccessId", dataAccessId)
		outState.putInt("limit", limit)
		outState.putLong("personalId", getPersonalId())
		outState.putBoolean("refreshing", isVisible())
		outState.putBoolean("initialized", isLoaded)
		outState.putBoolean("connected", isConnected)
		outState.putParcelableArrayList(KudosReason::class.java.name, getDataSet())
		outState.putLongArray("studentIds", studentIds.toLongArray())
		outState.putParcelableArrayList("students", ArrayList(students))
		outState.putLong("schoolId", schoolId)
		outState.putLong("assignmentId", getReasonCount())
		outState.putBoolean("deduct_mode", isSelectable)
        outState.putBoolean("isWritebackEnabled", isSearching)
		outState.putParcelable(User::class.java.name, user)
	}

	override fun restoreState(bundle: Bundle?) {
		bundle?.let {
			dataAccessId = it.getLong("dataAccessId")
			limit = it.getInt("limit")
			setClassId(it.getLong("personalId"))
            setRefreshing(it.getBoolean("refreshing"))
			setBusy(it.getBoolean("initialized"))
			setConnected(it.getBoolean("connected"))
			// The list is assigned directly instead of through setDataSet. isEmpty keeps its
			// earlier value, and the view is not handed this list.
			kudosReasons = it.getParcelableArrayList(KudosReason::class.java.name)
			// The saved LongArray is turned back into a list, and a missing key gives an empty
			// list.
			studentIds = it.getLongArray("studentIds")?.let { ids -> ArrayList(ids.toList()) } ?: ArrayList()
			addReasons(it.getParcelableArrayList("students") ?: ArrayList())
			schoolId = it.getLong("schoolId")
			setReasonCount(it.getLong("assignmentId"))
			// The "deduct_mode" flag restores isSelectable, whose inverse is the second argument
			// of every retry call.
			setAllowsCreate(it.getBoolean("deduct_mode"))
            setSearchEnabled(it.getBoolean("isWritebackEnabled"))
            user = it.getParcelable(User::class.java.name)
		}
	}
}
