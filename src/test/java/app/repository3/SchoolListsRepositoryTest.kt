/*
 * Checks three list repositories through the SignedInStandIn helper. The helper is created with
 * sign-in credentials before each test and stopped after it, and it supplies the environment,
 * account and server and settles LiveData. Each test asserts a SUCCESS result and, where shown,
 * that the data also sits in user 11's database.
 */
package app.repository3

import com.priritec.workset.SignedInStandIn
import androidx.lifecycle.LiveData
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
 * The school's lists that screens pick from (subjects, marking schemes, students): fetched from the
 * API stand-in into the user's database and served from it.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SchoolListsRepositoryTest {

    private lateinit var standIn: SignedInStandIn
    /**
     * Id 11 matches the user id each repository call passes and the database each test reads back.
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
     * Returns the helper's settled value without a type, so the tests cast its data themselves.
     */
    private fun settled(live: LiveData<*>) = standIn.settled(live)

    @Test
    fun subjectsAreFetchedIntoTheDatabase() {
        val app = environment()

        val result = settled(SubjectsRepository(app).observeReminders(11L, user, standIn.account, standIn.apiServer, false, false))

        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        assertEquals(setOf("Maths", "English"), (result.data as List<*>).map { (it as uk.co.pelrevan.android.db.entities.Subject).name }.toSet())
        // Two rows in user 11's database, matching the two subjects returned.
        assertEquals(2, AppRoomDatabase.getInstance(app, 11L).timelineDao.queryAll(null, null).size)
    }

    @Test
    fun aMarkingSchemeIsReadById() {
        val result = settled(MarkingSchemeRepository(environment()).observeProfile(11L, user, standIn.account, standIn.apiServer, false, 1501L, false))

        // The cast is needed because settled is untyped here; 1501 is the requested scheme's id.
        assertEquals(RepositoryResult.Status.SUCCESS, (result as RepositoryResult<*>).status)
        assertEquals("Letter grades", (result.data as uk.co.pelrevan.android.db.entities.MarkingScheme).name)
    }

    @Test
    fun studentsAreFetchedByIdIntoTheDatabase() {
        val app = environment()

        // Students 21 and 22 are both requested; the checks cover that each came back and that
        // student 21's row was stored with its forename.
        val result = settled(UserRepositoryImpl(app).savePosts(11L, user, standIn.account, standIn.apiServer, false, "student", listOf(21L, 22L), false))

        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        assertEquals(setOf(21L, 22L), (result.data as List<*>).map { (it as User).id }.toSet())
        assertEquals("Amy", AppRoomDatabase.getInstance(app, 11L).profileDao.findUser(21L).forename)
    }
}
