/*
 * Drives a badge list screen by observing the bound view model's dataSet LiveData and passing each
 * successful result to the attached view through updateBadges. Loading and error states toggle
 * isRefreshing, whose setter shows or hides the view's loading indicator, and errors go to
 * showError. Assigning dataAccessId pushes the id to the view model and reloads it, and start()
 * replays the refresh state and requests a reload. saveState and restoreState copy the screen's
 * fields, including student ids and entities, into a Bundle and back.
 */
package kudos.presenters

import android.os.Bundle
import androidx.lifecycle.Observer
import app.kudos.BadgesPresenter
import app.kudos.BadgesView
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.contracts.KudosBadgesFragmentContract
import uk.co.pelrevan.android.db.entities.Badge
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.AppEntity

class KudosBadgesPresenter : BadgesPresenter {
    private var viewContract: BadgesView? = null
    private var viewModel: KudosBadgesFragmentContract.ViewModel? = null

    // The subscription is set up only once, on the first initialize() call
    private val lazyInit = lazy {
        runDataSubscription()
    }
    private fun ensureInitialized() {
        // The lazy block runs on the first read only, so attachView and bindViewModel must come
        // first; otherwise subscribeDataSet returns early and is never retried.
        lazyInit.value?.let {}
    }

    private fun runDataSubscription() {
        subscribeDataSet()
    }

    private fun subscribeDataSet() {
        val contract = viewContract ?: return
        // The view acts as the LifecycleOwner, so updates stop once it is destroyed.
        viewModel?.dataSet?.observe(contract, Observer { result ->
            when (result?.status) {
                RepositoryResult.Status.SUCCESS -> {
                    isRefreshing = false
                    // The result is copied into a new ArrayList, and isFirst false makes the
                    // view's last flag true.
                    updateBadges(result.data?.let { ArrayList(it) }, false)
                }
                RepositoryResult.Status.LOADING -> {
                    isRefreshing = true
                }
                RepositoryResult.Status.ERROR -> {
                    isRefreshing = false
                    contract.showError(result.resultCode ?: "")
                }
                null -> {}
            }
        })
    }

    override var isEnabled: Boolean = false
        set(value) {
            field = false
            // A reload via retry(true) happens only for a true assignment while dataAccessId is
            // nonzero.
            if (dataAccessId != 0L && value == true) {
                viewModel?.retry(true)
            }
        }

    override var isConnected: Boolean = true
    override var isRefreshing: Boolean = false
        set(value) {
            field = value
            viewContract?.setLoading(value)
        }
    override var dataAccessId: Long = 0
        set(value) {
            // Each assignment, including the one in restoreState, pushes the id to the view model
            // and calls retry(false).
            field = value
            viewModel?.dataAccessId = value
            viewModel?.retry(false)
        }

    var limit: Int = 0
    override var schoolId: Long = 0
    override var personalId: Long = 0
    override var assignmentId: Long = 0
    var badges: ArrayList<Badge>? = null
        /**
         * Only this class can replace the list, through updateBadges or restoreState.
         */
        private set
    override var user: User? = null
    override val selection: AppEntity? = null
    override var studentIds: MutableList<Long> = mutableListOf<Long>()
    override var entities: List<AppEntity> = mutableListOf<AppEntity>()

    override fun attachView(viewContract: BadgesView) {
        this.viewContract = viewContract
    }

    override fun bindViewModel(viewModelContract: KudosBadgesFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    fun updateBadges(badges: ArrayList<Badge>?, isFirst: Boolean) {
        this.badges = badges
        // A null list is shown as empty.
        viewContract?.showBadges(badges ?: ArrayList(), !isFirst)
    }

    override var isInitialized: Boolean = false

    override fun start() {
        // Re-apply the current value so the view is updated
        isRefreshing = isRefreshing
        // This writes the view model directly, skipping the setter's own retry, so the explicit
        // retry(false) below runs exactly once per start regardless of isEnabled.
        viewModel?.dataAccessId = dataAccessId
        viewModel?.retry(false)
    }
    override fun initialize() {
        ensureInitialized()
    }

    override fun saveState(outState: Bundle) {
        with(outState) {
            putLong("dataAccessId", dataAccessId)
            putInt("limit", limit)
            putLong("personalId", personalId)
            putBoolean("refreshing", isRefreshing)
            putBoolean("initialized", isInitialized)
            putBoolean("connected", isConnected)
            putParcelableArrayList(Badge::class.java.name, badges)
            putLongArray("studentIds", studentIds.toLongArray())
            // Entities are copied into an ArrayList because putParcelableArrayList accepts only
            // that type.
            putParcelableArrayList("students", ArrayList(entities))
            putLong("schoolId", schoolId)
            putLong("assignmentId", assignmentId)
            putParcelable(User::class.java.name, user)
        }
    }

    override fun restoreState(bundle: Bundle?) {
        bundle?.let {
            // Restoring uses the setters, so dataAccessId triggers retry(false) and isRefreshing
            // calls setLoading when a view model and view are present.
            dataAccessId = it.getLong("dataAccessId")
            limit = it.getInt("limit")
            personalId = it.getLong("personalId")
            isRefreshing = it.getBoolean("refreshing")
            isInitialized = it.getBoolean("initialized")
            isConnected = it.getBoolean("connected")
            badges = it.getParcelableArrayList(Badge::class.java.name)
            // Missing student ids or entities restore as empty lists.
            studentIds = it.getLongArray("studentIds")?.toList()?.toMutableList() ?: mutableListOf()
            entities = it.getParcelableArrayList("students") ?: mutableListOf<AppEntity>()
            schoolId = it.getLong("schoolId")
            assignmentId = it.getLong("assignmentId")
            user = it.getParcelable(User::class.java.name)
        }
    }
}
