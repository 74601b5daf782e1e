/*
 * Presents the details of one student's praise points. It observes three LiveData streams from a
 * bound view model: a refresh flag, the praise record and the student. The latest values are kept
 * in properties. publishState packs the praise, the student and the refreshing flag into a
 * PointsBreakdownState and sends it to the view in one call. attachView and bindViewModel must
 * come before initialize, because each observe helper quietly skips registration when either is
 * missing and the registration is never repeated. The ids and fetched objects are carried through
 * a Bundle by saveState and restoreState.
 */
package kudos.presenters

import android.os.Bundle
import androidx.lifecycle.Observer
import com.priritec.kudos.ui.fragments.contracts.KudosPointsBreakdownDetailsFragmentContract
import app.kudos.PointsBreakdownDetailsPresenter
import app.kudos.PointsBreakdownDetailsView
import app.state.InitialValueDelegate
import app.state.ValueDelegate
import app.praise.PointsBreakdownState
import androidx.lifecycle.LiveData
import app.repository3.RepositoryResult
import uk.co.pelrevan.android.db.entities.StudentPraise
import uk.co.pelrevan.android.db.entities.User

class KudosPointsBreakdownPresenter : PointsBreakdownDetailsPresenter {

    private var viewContract: PointsBreakdownDetailsView? = null

    private var viewModel: KudosPointsBreakdownDetailsFragmentContract.ViewModel? = null

    override var isRefreshing: Boolean by InitialValueDelegate(false)


    override var dataAccessId: Long = 0

    override var studentPraiseId: Long = 0

    override var studentId: Long = 0

    private var retrying = false
    private var connected = true
    var student: User? by ValueDelegate()
    var studentPraise: StudentPraise? by ValueDelegate()

    override fun attachView(viewContract: PointsBreakdownDetailsView) {
        this.viewContract = viewContract
    }

    override fun bindViewModel(viewModelContract: KudosPointsBreakdownDetailsFragmentContract.ViewModel) {
        this.viewModel = viewModelContract
    }

    /**
     * Requests a non-forced reload using the current praise and student ids, after the access id
     * has been pushed.
     */
    override fun applyToViewModel() {
        viewModel?.dataAccessId = dataAccessId
        viewModel?.retry(studentPraiseId, studentId, false)
    }


    override fun initialize() {
        ensureInitialized()
    }

    /**
     * The flag is stored, and the view model is asked for a forced retry whatever the value. For
     * example, setEnabled(false) still calls retry(..., true).
     */
    override fun setEnabled(enabled: Boolean) {

        retrying = enabled
        viewModel?.retry(studentPraiseId, studentId, true)
    }

    /**
     * The fetched praise and student are saved as Parcelables under their class names, so a
     * restored screen has data before the view model answers.
     */
    override fun saveState(outState: Bundle) {
        outState.putLong(DATAACCESSID_BUNDLE_KEY,dataAccessId)
        outState.putBoolean(REFRESHING_BUNDLE_KEY,isRefreshing)
        outState.putBoolean(CONNECTED_BUNDLE_KEY,isConnected())
        outState.putLong(POINTSID_BUNDLE_KEY,studentPraiseId)
        outState.putLong(STUDENTID_BUNDLE_KEY,studentId)
        outState.putParcelable(StudentPraise::class.java.name,studentPraise)
        outState.putParcelable(User::class.java.name, student)
    }

    override fun restoreState(savedInstanceState: Bundle?) {

        if (savedInstanceState != null) {

            dataAccessId = savedInstanceState.getLong(DATAACCESSID_BUNDLE_KEY)
            isRefreshing = savedInstanceState.getBoolean(REFRESHING_BUNDLE_KEY)
            // This writes the field directly; the other values go through their properties.
            connected = savedInstanceState.getBoolean(CONNECTED_BUNDLE_KEY)
            studentPraiseId = savedInstanceState.getLong(POINTSID_BUNDLE_KEY)
            studentId = savedInstanceState.getLong(STUDENTID_BUNDLE_KEY)
            studentPraise = savedInstanceState.getParcelable(StudentPraise::class.java.name)
            student = savedInstanceState.getParcelable(User::class.java.name)
        }
    }


    // Registers the LiveData observers only once.
    private val lazyInit = lazy {

        // The observers are registered once, in this order. A helper that returned early is not
        // run again, even if the view model is bound later.
        observeRefresh()
        observePraise()
        observeStudent()
    }

    private fun ensureInitialized() {
        lazyInit.value
    }



    private fun observeRefresh() {

        val v = viewContract ?: return
        val vm = viewModel ?: return

        // The cast is unchecked, so the element type is not verified at runtime. A null refresh
        // LiveData skips registration.
        @Suppress("UNCHECKED_CAST")
        val ds = vm.refresh as LiveData<Boolean?>? ?: return

        ds.observe(v, Observer { result ->
            isRefreshing = result!!
        })
    }

    private fun observeStudent() {

        val v = viewContract ?: return
        val vm = viewModel ?: return

        @Suppress("UNCHECKED_CAST")
        val ds = vm.student as LiveData<RepositoryResult<User>>? ?: return

        // On success with null data, the previous student is kept. On error, the result code is
        // shown, or an empty string if there is none. Every other status is ignored.
        ds.observe(v, Observer { result ->


            when (result.status) {

                RepositoryResult.Status.SUCCESS -> {

                    val nextStudent = result.data

                    if (nextStudent != null) {
                        student = nextStudent
                    }
                }
                RepositoryResult.Status.ERROR -> {

                    v.showError(result.resultCode ?: "")
                }
                else -> {}
            }
        })
    }

    private fun observePraise() {

        val v = viewContract ?: return
        val vm = viewModel ?: return

        @Suppress("UNCHECKED_CAST")
        val ds = vm.studentPraise as LiveData<RepositoryResult<StudentPraise>>? ?: return

        ds.observe(v, Observer { result ->


            when (result.status) {

                // This mirrors observeStudent: a successful result replaces studentPraise only
                // when it carries data, and an error reaches showError.
                RepositoryResult.Status.SUCCESS -> {

                    val nextPraise = result.data

                    if (nextPraise != null) {
                        studentPraise = nextPraise
                    }
                }
                RepositoryResult.Status.ERROR -> {


                    v.showError(result.resultCode ?: "")
                }
                else -> {}
            }
        })
    }


    /**
     * Backed by connected, which restoreState and setConnected write and saveState reads.
     */
    override fun isConnected(): Boolean = connected

    override fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    /**
     * Builds the snapshot from the current values, so it reflects whatever the observers or
     * restoreState last stored.
     */
    override fun publishState() {
        val state = PointsBreakdownState(
                studentPraise,
                student,
                isRefreshing
        )
        viewContract?.showBreakdown(
                state
        )
    }

    /**
     * Praise and student have no constants here, because they are saved under their class names.
     */
    companion object {

        private const val DATAACCESSID_BUNDLE_KEY = "dataAccessId"
        private const val REFRESHING_BUNDLE_KEY = "refreshing"
        private const val CONNECTED_BUNDLE_KEY = "connected"
        private const val POINTSID_BUNDLE_KEY = "studentPraiseId"
        private const val STUDENTID_BUNDLE_KEY = "studentId"

    }

}
