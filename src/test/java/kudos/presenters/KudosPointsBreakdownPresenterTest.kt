/*
 * Tests KudosPointsBreakdownPresenter against a proxy view model whose three LiveData fields the
 * test sets by hand. A view records every state and error it is given. `started` sets the ids,
 * then attaches the view, binds the view model, initializes and applies to the view model, in that
 * order. The view's lifecycle is RESUMED from the start, so each value set on the LiveData reaches
 * the presenter at once on the test thread.
 */
package kudos.presenters

import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import app.kudos.PointsBreakdownDetailsView
import app.praise.PointsBreakdownState
import app.repository3.RepositoryResult
import app.ui.messages.ViewMessenger
import com.priritec.kudos.ui.fragments.contracts.KudosPointsBreakdownDetailsFragmentContract
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.entities.StudentPraise
import uk.co.pelrevan.android.db.entities.User

/**
 * The points breakdown details presenter: it asks its view model for the praise and the student of
 * its ids, and each value the view model gives back (praise, student, refreshing) reaches the view
 * as one state; an error shows the result code and keeps what was shown.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class KudosPointsBreakdownPresenterTest {

    private val praise = MutableLiveData<RepositoryResult<StudentPraise>>()
    private val student = MutableLiveData<RepositoryResult<User>>()
    private val refresh = MutableLiveData<Boolean>()
    /**
     * Each entry is the argument list of one retry call made on the view model.
     */
    private val retries = mutableListOf<List<Any?>>()

    /**
     * Only these four methods answer; every other view model method returns null.
     */
    private val viewModel = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(KudosPointsBreakdownDetailsFragmentContract.ViewModel::class.java)
    ) { _, m, args ->
        when (m.name) {
            "getStudentPraise" -> praise
            "getStudent" -> student
            "getRefresh" -> refresh
            "retry" -> { retries += args.toList(); null }
            else -> null
        }
    } as KudosPointsBreakdownDetailsFragmentContract.ViewModel

    private class ShownView : PointsBreakdownDetailsView, LifecycleOwner {
        val states = mutableListOf<PointsBreakdownState>()
        val errors = mutableListOf<String>()
        /**
         * createUnsafe skips the main-thread check. The state is set to RESUMED so observers tied
         * to this owner are active at once.
         */
        private val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
        override fun showBreakdown(state: PointsBreakdownState) { states += state }
        override fun showError(message: String) { errors += message }
        /**
         * The remaining view methods are no-ops, because only states and errors are checked.
         */
        override fun getController(): ViewMessenger? = null
        override fun getRootView(): View? = null
        override fun showProgress() {}
        override fun hideProgress() {}
        override fun applyConfiguration(newConfiguration: Configuration) {}
        override fun onShow() {}
        override fun onHide() {}
    }

    /**
     * `applyToViewModel` runs last, after the view model is bound and the presenter initialized;
     * the single retry checked below comes from this sequence.
     */
    private fun started(view: ShownView) = KudosPointsBreakdownPresenter().apply {
        dataAccessId = 11L
        studentPraiseId = 1471L
        studentId = 21L
        attachView(view)
        bindViewModel(viewModel)
        initialize()
        applyToViewModel()
    }

    @Test
    fun thePraiseAndStudentItsViewModelLoadsReachTheView() {
        val view = ShownView()
        started(view)

        praise.value = RepositoryResult.success("ok", StudentPraise().apply { id = 1471L })
        student.value = RepositoryResult.success("ok", User().apply { id = 21L; forename = "Amy" })
        // Each assignment is delivered at once, so `states` has grown before the next line runs.
        refresh.value = false

        // Worked arguments: the praise id 1471, the student id 21 and false. The data access id 11
        // is not among them.
        assertEquals(listOf(1471L, 21L, false), retries.single())
        val shown = view.states.last()
        assertEquals(1471L, shown.studentPraise.id)
        assertEquals("Amy", shown.user.forename)
        // Setting refresh to false yields a state whose isActive is false.
        assertTrue(!shown.isActive)
    }

    @Test
    fun anErrorShowsItsCodeAndKeepsThePraiseShown() {
        val view = ShownView()
        started(view)
        praise.value = RepositoryResult.success("ok", StudentPraise().apply { id = 1471L })

        // An error after a success must add only the message; the last state still holds praise
        // 1471.
        praise.value = RepositoryResult.error("not_found")

        assertEquals(listOf("not_found"), view.errors)
        assertEquals(1471L, view.states.last().studentPraise.id)
    }
}
