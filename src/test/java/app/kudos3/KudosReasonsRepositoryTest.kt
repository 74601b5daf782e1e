package app.kudos3

import com.priritec.workset.SignedInStandIn
import androidx.lifecycle.LiveData
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosReasonsFragmentViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.entities.KudosReason
import uk.co.pelrevan.android.db.entities.User

/**
 * A teacher picks a kudos reason as the reasons screen does it: the reasons view model loads the
 * school's positive reasons through the reasons repository from the API stand-in into the user's
 * database and reads them back from it.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class KudosReasonsRepositoryTest {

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
    fun theReasonsScreenLoadsThePositiveReasonsOfTheSchool() {
        val app = environment()
        val viewModel = DefaultKudosReasonsFragmentViewModel(app)
        viewModel.setRepository(KudosReasonsRepository(app))
        viewModel.dataAccessId = 11L

        viewModel.retry(1L, true, true)
        val result = settled(viewModel.getDataSet())

        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        assertEquals(listOf(1302L, 1301L), (result.data as List<*>).map { (it as KudosReason).id })
    }
}
