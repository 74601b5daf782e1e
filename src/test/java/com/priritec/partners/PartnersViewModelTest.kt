/*
 * Checks that DefaultPartnersFragmentViewModel fetches nothing when it is handed its repository
 * and fetches once on a forced retry, passing ignoreExpiry as true. The repository is an anonymous
 * PartnersRepository that logs each flag it receives and returns an empty success. SignedInStandIn
 * supplies the environment and reads the settled result.
 */
package com.priritec.partners

import app.repository3.RepositoryResult
import com.priritec.partners.ui.fragments.models.data.PartnersItem
import com.priritec.partners.ui.fragments.viewModels.DefaultPartnersFragmentViewModel
import com.priritec.workset.SignedInStandIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import mm.PartnersRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.entities.User

/**
 * The partners screen's view model (nothing opens the screen yet): its list loads from the partners
 * repository on a retry, and a forced retry asks past the items' expiry (ignoreExpiry true).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PartnersViewModelTest {

    private lateinit var standIn: SignedInStandIn

    @Before
    fun start() {
        // A fresh SignedInStandIn is created for each test and stopped again in stop.
        standIn = SignedInStandIn("amy.ward", "Stud3nt-Pass")
    }

    @After
    fun stop() = standIn.stop()

    @Test
    fun aForcedRetryLoadsPastExpiry() {
        val asked = mutableListOf<Boolean>()
        val repository = object : PartnersRepository {
            override fun fetchItems(ignoreExpiry: Boolean): Flow<RepositoryResult<List<PartnersItem>>> {
                asked += ignoreExpiry
                return flowOf(RepositoryResult.success(data = emptyList()))
            }
        }
        val viewModel = DefaultPartnersFragmentViewModel(standIn.environment(User().apply { id = 21L; schoolId = 1L }))
        viewModel.initializeRepositories(repository)
        // initializeRepositories alone must not fetch, so the only fetch comes from the retry.
        assertTrue(asked.isEmpty())

        viewModel.retry(true)
        val result = standIn.settled(viewModel.partners)

        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        // There is exactly one fetch, and retry(true) reached it as ignoreExpiry true.
        assertEquals(listOf(true), asked)
    }
}
