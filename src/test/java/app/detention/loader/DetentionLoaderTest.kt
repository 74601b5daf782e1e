package app.detention.loader

import com.priritec.workset.SignedInStandIn
import app.repository3.RepositoryResult
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.AppRoomDatabase
import uk.co.pelrevan.android.db.entities.User

/**
 * The detentions a teacher sees: fetched from the API stand-in into the user's database and served
 * from it.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DetentionLoaderTest {

    private lateinit var standIn: SignedInStandIn
    /**
     * Id 11 has to match both the trailing id in the request and the database key passed to
     * AppRoomDatabase.getInstance, or the stored row would be looked up in another database.
     */
    private val user = User().apply { id = 11L; type = "employee" }

    @Before
    fun start() {
        standIn = SignedInStandIn("teacher@northfield.example", "Teach3r-Pass")
    }

    @After
    fun stop() = standIn.stop()

    private fun environment() = standIn.environment(user)

    /**
     * first with a predicate suspends until a non-LOADING item arrives, and runBlocking holds the
     * test thread until it does.
     */
    private fun settled(flow: kotlinx.coroutines.flow.Flow<RepositoryResult<Any?>>): RepositoryResult<Any?> =
        runBlocking { flow.first { it.status != RepositoryResult.Status.LOADING } }

    @Test
    fun theDetentionsAreFetchedIntoTheDatabase() {
        val app = environment()
        val request = UserRequestData(user, standIn.account, standIn.apiServer, 11L)

        val result = settled(DetentionLoader(app).loadDordenex(request, false, null, null, Date(0), Date(4_000_000_000_000L), 50, 0, true))

        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        assertEquals(listOf(2301L), (result.data as List<*>).map { (it as uk.co.pelrevan.android.db.entities.Detention).id })
        // The record is read back from the same per-user database, which shows the detention was
        // stored and not only returned.
        assertEquals(2301L, AppRoomDatabase.getInstance(app, 11L).documentDao.findDetentionRecord(2301L).id)
    }
}
