/*
 * Holds the state of a badge-assigning screen and passes it between a view and a view model.
 * Setters store values, and the view-facing ones also push them to the view. loadData replays the
 * stored state to the view, then asks the view model to reload students, kudos reasons and the
 * behaviour policy. On first start, observers on the view model feed student lists, policy results
 * and add-badge results back into the stored state and out to the view. saveState and restoreState
 * round-trip the fields through a Bundle under fixed keys, and attachView and bindViewModel must
 * run before start.
 */
package kudos.presenters

import android.os.Bundle
import androidx.lifecycle.Observer
import app.kudos.AssignBadgeBehaviour
import app.kudos.AssignBadgePresenter
import app.kudos.AssignBadgeView
import app.logging.LoggerHolder
import app.repository3.RepositoryResult.Status.ERROR
import app.repository3.RepositoryResult.Status.LOADING
import app.repository3.RepositoryResult.Status.SUCCESS
import com.priritec.kudos.ui.fragments.contracts.KudosAssignBadgeFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosAssignBadgeBehaviourPolicy
import com.priritec.kudos.ui.fragments.models.data.KudosAssignBadgeItem
import uk.co.pelrevan.android.db.entities.Badge
import uk.co.pelrevan.android.db.entities.KudosReason

class KudosAssignBadgePresenter : AssignBadgePresenter {

	// Registers the view model observers once, on first start.
	private val lazyInit = lazy {
		// The lazy block runs at most once. Each observe call returns without registering if the
		// view or view model is still null at that moment, and registration is never retried.
		observeAddStudentBadge()
		observeBehaviourPolicy()
		observeStudents()
	}

	// region - Properties

	private var view: AssignBadgeView? = null
	private var viewModel: KudosAssignBadgeFragmentContract.ViewModel? = null

	/**
	 * Defaults to true until setConnected or restoreState changes it.
	 */
	private var connected: Boolean = true
	private var selectionState: Bundle = Bundle()
	private var assignmentId: Long = 0L
	private var behaviourPolicy: KudosAssignBadgeBehaviourPolicy? = null
	private var badge: Badge? = null
	private var endMillis: Long = 0L
	private var kudosAssignBadgeItems: List<KudosAssignBadgeItem> = ArrayList()
	private var kudosReason: KudosReason? = null
	private var refreshing: Boolean = false
	/**
	 * This is the flag isLoaded reports, and it is written by setBusy and restoreState.
	 */
	private var initialized: Boolean = false
	private var studentIds: List<Long> = ArrayList()
	private var startMillis: Long = 0L
	private var schoolId: Long = 0L
	private var screenState: AssignBadgeBehaviour = AssignBadgeBehaviour.DEFAULT
	private var dirty: Boolean = false

	// endregion

	// region - Presenter

	override fun isConnected(): Boolean =
		connected

	override fun setConnected(value: Boolean) {
		connected = value
	}

	override fun setAssignmentId(value: Long) {
		assignmentId = value
	}

	override fun getBehaviour(): AssignBadgeBehaviour =
		screenState

	override fun setBadge(value: Badge?) {
		badge = value
		// The count is whatever studentIds holds at this call. For example, with three ids stored,
		// showBadge receives 3.
		view?.showBadge(value, studentIds.size)
	}

	override fun getAssignmentId(): Long =
		assignmentId

	override fun getSchoolId(): Long =
		schoolId

	override fun getSelectedBadges(): List<KudosAssignBadgeItem> =
		kudosAssignBadgeItems

	override fun setBusy(value: Boolean) {
		// setBusy writes the same flag that isLoaded reads.
		initialized = value
	}

	override fun setBadges(value: List<KudosAssignBadgeItem>) {
		kudosAssignBadgeItems = value
	}

	override fun isLoaded() =
		initialized

	override var dataAccessId: Long = 0L
		set(value) {
			// Every assignment, including the one in restoreState, forwards the id to the bound
			// view model. It also asks for students, kudos reasons and the policy using the start
			// and end millis held at that moment. With no view model bound, only the field
			// changes.
			field = value
			viewModel?.dataAccessId = value
			viewModel?.retryStudents(false)
			viewModel?.retryKudosReasons(false)
			viewModel?.retryBehaviourPolicy(startMillis, endMillis, false)
		}

	override fun setStartMillis(value: Long) {
		startMillis = value
	}

	override fun setEndMillis(value: Long) {
		endMillis = value
	}

	override fun setBehaviourPolicy(value: AssignBadgeBehaviour, notify: Boolean) {
		screenState = value
		// The view receives the inverse of notify, so notify = true passes false.
		// updateBehaviourPolicy and updateItems follow the same pattern.
		view?.showBehaviour(value, !notify)
	}

	override fun getKudosReason(): KudosReason? =
		kudosReason

	override fun setSaving(value: Boolean) {
		dirty = value
	}

	override fun bindViewModel(viewModelContract: KudosAssignBadgeFragmentContract.ViewModel) {
		viewModel = viewModelContract
	}

	override fun selectBadgeItem(item: KudosAssignBadgeItem, populate: Boolean) {
		// Only a listed item with the same id absorbs the incoming one through consume. An unknown
		// id leaves the list unchanged, but the view is still shown the item when populate is
		// true.
		kudosAssignBadgeItems.firstOrNull { x -> x.id == item.id }?.consume(item)
		if (populate) {
			view?.showBadgeItem(item)
		}
	}

	fun getStudentIds() =
		studentIds

	override fun setStudentIds(value: List<Long>) {
		studentIds = value
	}

	override fun saveState(outState: Bundle) {
		// Keys must match those read in restoreState. Parcelable and serializable entries are
		// keyed by class name.
		outState.putLong("dataAccessId", dataAccessId)
		outState.putBoolean("refreshing", refreshing)
		outState.putBoolean("initialized", initialized)
		outState.putBoolean("connected", isConnected())
		outState.putBundle("selectionState", selectionState)
		outState.putParcelable(Badge::class.java.name, badge)
		outState.putLongArray("studentIds", studentIds.toLongArray())
		outState.putLong("schoolId", schoolId)
		outState.putLong("startMillis", startMillis)
		outState.putLong("endMillis", endMillis)
		outState.putLong("assignmentId", assignmentId)
		outState.putParcelable(KudosReason::class.java.name, kudosReason)
		outState.putParcelable(KudosAssignBadgeBehaviourPolicy::class.java.name, behaviourPolicy)
		// Copied because putParcelableArrayList takes an ArrayList.
		outState.putParcelableArrayList("kudosAssignBadgeItems", ArrayList(kudosAssignBadgeItems))
		outState.putSerializable(AssignBadgeBehaviour::class.java.name, getBehaviour())
	}

	override fun start() {
		ensureInitialized()
	}

	override fun getBadge(): Badge? =
		badge

	override fun attachView(viewContract: AssignBadgeView) {
		view = viewContract
	}

	override fun setSchoolId(value: Long) {
		schoolId = value
	}

	override fun restoreState(bundle: Bundle?) {
		if (bundle != null) {
			// This triggers the dataAccessId setter, whose policy reload uses startMillis and
			// endMillis from before the restore, since those are read further down.
			dataAccessId = bundle.getLong("dataAccessId")
			setRefreshing(bundle.getBoolean("refreshing"))
			initialized = bundle.getBoolean("initialized")
			connected = bundle.getBoolean("connected")
			// A missing entry becomes a fresh empty Bundle.
			selectionState = bundle.getBundle("selectionState") ?: Bundle()
			// Going through setBadge shows the badge on the view, counted against studentIds as
			// they were before the next statement restores them.
			setBadge(bundle.getParcelable(Badge::class.java.name))
			studentIds = bundle.getLongArray("studentIds")?.toMutableList() ?: ArrayList()
			schoolId = bundle.getLong("schoolId")
			startMillis = bundle.getLong("startMillis")
			endMillis = bundle.getLong("endMillis")
			assignmentId = bundle.getLong("assignmentId")
			setKudosReason(bundle.getParcelable(KudosReason::class.java.name))
			behaviourPolicy = bundle.getParcelable(KudosAssignBadgeBehaviourPolicy::class.java.name)
			setBadges(bundle.getParcelableArrayList("kudosAssignBadgeItems") ?: ArrayList())
			// The cast has no null check, so the bundle must hold this entry, which saveState
			// always writes.
			screenState = bundle.getSerializable(AssignBadgeBehaviour::class.java.name) as AssignBadgeBehaviour
		}
	}

	override fun loadData() {
		// Replays stored values through the same setters so the view matches restored state before
		// any reload arrives.
		setRefreshing(refreshing)
		setBadge(badge)
		updateItems(getSelectedBadges(), true)
		updateBehaviourPolicy(behaviourPolicy, true)
		view?.showItems(getSelectedBadges())
		viewModel?.dataAccessId = dataAccessId
		viewModel?.setStudentIds(studentIds)
		viewModel?.setSchoolId(schoolId)
		viewModel?.retryStudents(false)
		viewModel?.retryKudosReasons(false)
		// Unlike the dataAccessId setter, this policy reload passes true.
		viewModel?.retryBehaviourPolicy(startMillis, endMillis, true)
	}

	private fun ensureInitialized() {
		lazyInit.value
	}

	private fun observeAddStudentBadge() {
		// Returns without observing when either the view or the view model is missing.
		val currentView = view ?: return
		val vm = viewModel ?: return
		vm.observableAddStudentBadge?.observe(currentView, Observer { result ->
			when (result.status) {
				// All three statuses merge the carried item the same way, and only the log message
				// differs.
				SUCCESS -> {
					LoggerHolder.LoggerFactory.getLogger().log(javaClass.simpleName, "Student badge added successfully through view model")
					val item = result.data as KudosAssignBadgeItem?
					if (item != null) {
						selectBadgeItem(item, true)
					}
				}
				LOADING -> {
					LoggerHolder.LoggerFactory.getLogger().log(javaClass.simpleName, "Adding student badge through view model in progress")
					val item = result.data as KudosAssignBadgeItem?
					if (item != null) {
						selectBadgeItem(item, true)
					}
				}
				ERROR -> {
					LoggerHolder.LoggerFactory.getLogger().log(javaClass.simpleName, "Error with adding student badge through view model")
					val item = result.data as KudosAssignBadgeItem?
					if (item != null) {
						selectBadgeItem(item, true)
					}
				}
				else -> {}
			}
			// Runs after every status, including unmatched ones, so the view always gets the
			// current list.
			currentView.showItems(getSelectedBadges())
		})
	}

	private fun observeBehaviourPolicy() {
		val currentView = view ?: return
		val vm = viewModel ?: return
		vm.behaviourPolicy?.observe(currentView, Observer { result ->
			result ?: return@Observer
			when (result.status) {
				SUCCESS -> {
					LoggerHolder.LoggerFactory.getLogger().log(javaClass.simpleName, "Behaviour policy retrieved successfully from view model")
					val policy = result.data as KudosAssignBadgeBehaviourPolicy?
					updateBehaviourPolicy(policy, false)
				}
				ERROR -> {
					LoggerHolder.LoggerFactory.getLogger().log(javaClass.simpleName, "Error with retrieving behaviour policy from view model")
					// A null result code is passed as an empty string.
					currentView.showError(result.resultCode.orEmpty())
				}
				else -> {}
			}
		})
	}

	private fun observeStudents() {
		val currentView = view ?: return
		val vm = viewModel ?: return
		vm.studentsDataSet?.observe(currentView, Observer { result ->
			result ?: return@Observer
			when (result.status) {
				SUCCESS -> {
					// Refreshing is cleared before the new items are applied.
					setRefreshing(false)
					val items = result.data as List<KudosAssignBadgeItem>?
					updateItems(items ?: ArrayList(), false)
				}
				LOADING -> {
					setRefreshing(true)
				}
				ERROR -> {
					setRefreshing(false)
					currentView.showError(result.resultCode.orEmpty())
				}
				else -> {}
			}
		})
	}

	// endregion

	// region - Helpers

	fun setRefreshing(value: Boolean) {
		refreshing = value
		// The loading indicator always mirrors the refreshing field.
		view?.setLoading(value)
	}

	fun getStartMillis() =
		startMillis

	fun getEndMillis() =
		endMillis

	fun isRefreshing() =
		refreshing

	fun getBehaviourPolicy() =
		behaviourPolicy

	/**
	 * Only stores the value, unlike the overload taking AssignBadgeBehaviour, which changes
	 * screenState and updates the view.
	 */
	fun setBehaviourPolicy(value: KudosAssignBadgeBehaviourPolicy?) {
		behaviourPolicy = value
	}

	fun setKudosReason(value: KudosReason?) {
		kudosReason = value
	}

	fun updateBehaviourPolicy(value: KudosAssignBadgeBehaviourPolicy?, notify: Boolean) {
		setBehaviourPolicy(value)
		view?.showBehaviourPolicy(value, !notify)
	}

	fun updateItems(value: List<KudosAssignBadgeItem>, notify: Boolean) {
		setBadges(value)
		view?.showBadges(value, !notify)
	}

	/**
	 * Stores the behaviour without telling the view, unlike
	 * setBehaviourPolicy(AssignBadgeBehaviour, Boolean).
	 */
	fun setScreenState(value: AssignBadgeBehaviour) {
		screenState = value
	}

	// endregion
}
