package app.kudos3

import app.repository3.RepositoryResult
import app.waitFor
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosPointsBreakdownFragmentViewModel
import com.priritec.workset.SignedInStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.entities.User

/**
 * A points breakdown's positive tab: the breakdown's view model pages the student's praises from the
 * API stand-in through the praise repository and reads back the positive tab's own list.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StudentPraiseRepositoryTest {

    private val standIn = SignedInStandIn("amy.ward", "Stud3nt-Pass")

    @After
    fun stop() {
        standIn.stop()
    }

    @Test
    fun thePositiveTabListsTheStudentsPositivePraise() {
        val app = standIn.environment(User().apply { id = 21L; schoolId = 1L })
        val viewModel = DefaultKudosPointsBreakdownFragmentViewModel(app)
        viewModel.setRepository(StudentPraiseRepository(app))
        viewModel.dataAccessId = 21L
        viewModel.setStudentId(21L)
        viewModel.setScreenType(FilterMode.POSITIVE.ordinal)

        viewModel.retry(true)
        // The paged list comes first empty, then with its first page.
        var shown: List<Long> = emptyList()
        viewModel.getDataSet().observeForever { result ->
            if (result.status == RepositoryResult.Status.SUCCESS) shown = result.data.orEmpty().map { it.id }
        }
        waitFor { shown.isNotEmpty() }

        assertEquals(listOf(1471L), shown)
    }
}
