package app.kudos3

import com.priritec.workset.SignedInStandIn
import androidx.lifecycle.LiveData
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosEventDetailsFragmentViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.entities.User

/**
 * A teacher opens a kudos event as the event details screen does it: the view model loads the event
 * through the kudos event repository from the API stand-in, stores it in the user's database and
 * gives it back from there.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class KudosEventRepositoryTest {

    private lateinit var standIn: SignedInStandIn
    private val teacher = User().apply { id = 11L; schoolId = 1L }

    @Before
    fun start() {
        standIn = SignedInStandIn("teacher@northfield.example", "Teach3r-Pass")
    }

    @After
    fun stop() = standIn.stop()

    private fun environment() = standIn.environment(teacher)

    private fun settled(live: LiveData<*>) = standIn.settled(live)

    @Test
    fun theEventDetailsScreenLoadsTheEventFromTheServer() {
        val app = environment()
        val viewModel = DefaultKudosEventDetailsFragmentViewModel(app)
        viewModel.setRepository(KudosEventRepository(app))
        // 11 is the teacher's own id.
        viewModel.dataAccessId = 11L

        viewModel.retry(1461L, true)
        val result = settled(viewModel.getKudosEvent())

        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        // The data is loosely typed, so it is cast to the aggregate to reach its kudosEvent.
        val event = (result.data as KudosEventAggregate).kudosEvent
        assertEquals(1461L, event.id)
        assertEquals(1301L, event.kudosReasonId)
        // The event's employeeId is 11, the same as the signed-in teacher's id.
        assertEquals(11L, event.employeeId)
    }

    @Test
    fun anEventTheServerDoesNotKnowEndsInAnError() {
        val app = environment()
        val viewModel = DefaultKudosEventDetailsFragmentViewModel(app)
        viewModel.setRepository(KudosEventRepository(app))
        viewModel.dataAccessId = 11L

        // No event 9999 is known to the server, so the load must settle on ERROR rather than
        // SUCCESS.
        viewModel.retry(9999L, true)

        assertEquals(RepositoryResult.Status.ERROR, settled(viewModel.getKudosEvent()).status)
    }
}
