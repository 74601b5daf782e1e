/*
 * Keeps the state of a kudos leaderboard screen, passes each property change on to the attached
 * view, and sends identifiers and retry requests to a bound view model. attachView and
 * bindViewModel must both run before initialize. If either is missing then, the one-time observer
 * registration does nothing and is never tried again. The view model's dataSet emits loading,
 * success and error results. The observer turns these into the refreshing flag, a stored student
 * list and showLeaderboard or showError calls. saveState and restoreState carry every field
 * through a Bundle, and the restore goes back through the same setters.
 */
package kudos.presenters

import android.os.Bundle
import androidx.lifecycle.Observer
import com.priritec.kudos.ui.fragments.contracts.KudosLeaderboardFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import app.kudos.LeaderboardPresenter
import app.kudos.LeaderboardView
import app.repository3.RepositoryResult
import uk.co.pelrevan.android.db.entities.User

class KudosLeaderboardPresenter : LeaderboardPresenter {

    /**
     * Stays null until attachView runs, so setters called before then keep their value but show
     * nothing.
     */
    private var viewContract: LeaderboardView? = null

    private var viewModel: KudosLeaderboardFragmentContract.ViewModel? = null

    override var students: ArrayList<KudosClassStudent>? = null
        private set

    override var isConnected: Boolean = true


    private var retryPending: Boolean = false

    /**
     * Every assignment copies the id into the view model and asks for a non-forced retry, even
     * when the value is unchanged. This includes the assignment in restoreState.
     */
    override var dataAccessId: Long = 0
        set(value) {
            field = value
            viewModel?.dataAccessId = value
            viewModel?.retry(false)
        }

    override var focusStudentId: Long = 0

    override var personalId: Long = 0

    var schoolId: Long = 0


    override var user: User? = null


    /**
     * The setter forwards the value to showCount. It is also passed as the position argument of
     * showLeaderboard.
     */
    override var position = 0
        set(value) {
            field = value
            viewContract?.showCount(value)
        }

    override var isLoaded = false


    override var name: String? = null
        set(value) {
            field = value
            viewContract?.setSearchQuery(value)
        }
    /**
     * The observer sets this to true on LOADING and to false on SUCCESS or ERROR. Each change
     * reaches setLoading.
     */
    override var isRefreshing = false
        set(value) {
            field = value
            viewContract?.setLoading(value)
        }
    override var isDisplayPointsEnabled: Boolean = false
        set(value) {
            field = value
            viewContract?.setSearchVisible(value)
        }

    override var studentIds: List<Long> = ArrayList()

    override fun attachView(viewContract: LeaderboardView) {
        this.viewContract = viewContract
    }

    override fun bindViewModel(viewModelContract: KudosLeaderboardFragmentContract.ViewModel) {
        this.viewModel = viewModelContract
    }

    /**
     * The two self-assignments re-run their setters, so the current position and loading flag are
     * sent to the view again. The ids are then written to the view model directly rather than
     * through the dataAccessId setter, and a single retry(false) follows.
     */
    override fun applyToViewModel() {
        position = position
        isRefreshing = isRefreshing


        viewModel?.dataAccessId = dataAccessId
        viewModel?.studentIds = studentIds


        viewModel?.retry(false)

    }



    /**
     * Only the first call has any effect; the lazy block caches its result even if
     * observeLeaderboard returned early.
     */
    override fun initialize() {
        ensureInitialized()
    }

    /**
     * A forced retry happens only when value is true and an id has been set. For example, with
     * dataAccessId 0, setEnabled(true) does nothing.
     */
    override fun setEnabled(value: Boolean) {

        retryPending = false

        if (dataAccessId != 0L && value) {

            viewModel?.retry(true)

        }

    }

    /**
     * The students list and user are stored under their class names as keys. studentIds is stored
     * as a LongArray because Bundle has no List<Long> entry.
     */
    override fun saveState(outState: Bundle) {
        outState.putLong(DATAACCESSID_BUNDLE_KEY,dataAccessId)
        outState.putLong(FOCUSSTUDENTID_BUNDLE_KEY,focusStudentId)
        outState.putLong(PERSONALID_BUNDLE_KEY,personalId)
        outState.putBoolean(REFRESHING_BUNDLE_KEY,isRefreshing)
        outState.putBoolean(ISLOADED_BUNDLE_KEY,isLoaded)
        outState.putBoolean(CONNECTED_BUNDLE_KEY,isConnected)
        outState.putString(NAME_BUNDLE_KEY,name)
        outState.putBoolean(ISDISPLAYPOINTSENABLED_BUNDLE_KEY,isDisplayPointsEnabled)
        outState.putParcelableArrayList(
                KudosClassStudent::class.java.name,
                students)
        outState.putLongArray(STUDENTIDS_BUNDLE_KEY, studentIds.toLongArray())
        outState.putLong(SCHOOLID_BUNDLE_KEY,schoolId)
        outState.putInt(POSITION_BUNDLE_KEY,position)
        outState.putParcelable(User::class.java.name,user)
    }

    /**
     * Missing keys come back as 0, false or null. Because the properties are restored through
     * their setters, a bound view model receives a retry and an attached view receives the search,
     * loading, visibility and count values.
     */
    override fun restoreState(savedInstanceState: Bundle?) {

        if (savedInstanceState != null) {

            dataAccessId = savedInstanceState.getLong(DATAACCESSID_BUNDLE_KEY)
            focusStudentId = savedInstanceState.getLong(FOCUSSTUDENTID_BUNDLE_KEY)
            personalId = savedInstanceState.getLong(PERSONALID_BUNDLE_KEY)
            isRefreshing = savedInstanceState.getBoolean(REFRESHING_BUNDLE_KEY)
            isLoaded = savedInstanceState.getBoolean(ISLOADED_BUNDLE_KEY)
            isConnected = savedInstanceState.getBoolean(CONNECTED_BUNDLE_KEY)
            name = savedInstanceState.getString(NAME_BUNDLE_KEY)
            isDisplayPointsEnabled = savedInstanceState.getBoolean(ISDISPLAYPOINTSENABLED_BUNDLE_KEY)
            students = savedInstanceState.getParcelableArrayList(
                    KudosClassStudent::class.java.name)
            // If no array was saved, the list becomes empty rather than null.
            studentIds = savedInstanceState.getLongArray(STUDENTIDS_BUNDLE_KEY)?.let { ArrayList(it.toList()) }
                    ?: ArrayList()
            schoolId = savedInstanceState.getLong(SCHOOLID_BUNDLE_KEY)
            position = savedInstanceState.getInt(POSITION_BUNDLE_KEY)
            user = savedInstanceState.getParcelable(User::class.java.name)
        }
    }


    /**
     * A null list is shown as an empty one. The observer always passes false, so showLeaderboard
     * receives canAppend = true.
     */
    fun updateStudents(
            students: ArrayList<KudosClassStudent>?,
            appendAvailable: Boolean) {

        this.students = students

        viewContract?.showLeaderboard(
                students = students ?: ArrayList(),
                position = position,
                userId = focusStudentId,
                canAppend = !appendAvailable
        )

    }

    // Registers the data set observer only once.
    private val lazyInit = lazy {
        // The view, view model and dataSet must all be non-null at this point, or no observer is
        // ever registered.
        observeLeaderboard()
    }

    private fun ensureInitialized() {
        lazyInit.value
    }

    private fun observeLeaderboard() {

        val v = viewContract ?: return
        val vm = viewModel ?: return
        val ds = vm.dataSet ?: return

        // The view is the lifecycle owner, so results arrive only while the view's lifecycle is
        // active.
        ds.observe(v, Observer { result ->

            if (result != null) {

                // Null results and any status other than these three are ignored.
                when (result.status) {
                    RepositoryResult.Status.SUCCESS -> {

                        isRefreshing = false


                        val list = result.data

                        if (list != null) {
                            // The data is copied into a new ArrayList, so the presenter holds its
                            // own list, separate from the emitted one.
                            updateStudents(
                                    ArrayList(list),
                                    false)
                        } else {
                            updateStudents(
                                    null,
                                    false)
                        }
                    }
                    RepositoryResult.Status.LOADING ->
                        isRefreshing = true

                    RepositoryResult.Status.ERROR -> {
                        isRefreshing = false
                        // A missing result code is sent as an empty string.
                        v.showError(result.resultCode ?: "")
                    }
                    else -> {}
                }

            }
        })
    }

    /**
     * These key strings must stay stable, because restoreState reads saved Bundles by the same
     * strings. Students and user use class-name keys instead.
     */
    companion object {

        private const val FOCUSSTUDENTID_BUNDLE_KEY = "focusStudentId"
        private const val PERSONALID_BUNDLE_KEY = "personalId"
        private const val DATAACCESSID_BUNDLE_KEY = "dataAccessId"
        private const val REFRESHING_BUNDLE_KEY = "refreshing"
        private const val ISLOADED_BUNDLE_KEY = "initialized"
        private const val CONNECTED_BUNDLE_KEY = "connected"
        private const val NAME_BUNDLE_KEY = "searchQuery"
        private const val ISDISPLAYPOINTSENABLED_BUNDLE_KEY = "isDisplayPointsEnabled"
        private const val STUDENTIDS_BUNDLE_KEY = "studentIds"
        private const val SCHOOLID_BUNDLE_KEY = "schoolId"
        private const val POSITION_BUNDLE_KEY = "tabPosition"


    }

}
