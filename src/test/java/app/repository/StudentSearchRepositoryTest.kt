/*
 * Checks that StudentSearchRepository caches the school's students: an unforced load repeats the
 * earlier answer after the server's data changes, and only a forced load picks up the change. Each
 * test signs in as a teacher through SignedInStandIn and stops it afterwards.
 */
package app.repository

import com.google.gson.JsonObject
import com.priritec.workset.SignedInStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.entities.SchoolSearchStudent
import uk.co.pelrevan.android.db.entities.User

/**
 * The school's students are kept on the device for 20 hours: a load within that time answers from
 * the device, and a forced one asks the server again.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StudentSearchRepositoryTest {

    private lateinit var standIn: SignedInStandIn
    private val user = User().apply { id = 11L; type = "employee" }

    @Before
    fun start() {
        standIn = SignedInStandIn("teacher@northfield.example", "Teach3r-Pass")
    }

    @After
    fun stop() {
        standIn.stop()
    }

    @Test
    fun aRecentLoadIsServedFromTheDeviceUntilForced() {
        val repository = StudentSearchRepository(standIn.environment(user))
        // Waits for each load to settle and sorts the surnames, so the server's response order
        // does not affect the comparison.
        fun surnames(forceRefresh: Boolean) = standIn.settled(
            repository.loadStudents(11L, user, standIn.account, standIn.apiServer, false, false, forceRefresh)
        ).data.let { it as Collection<*> }.map { (it as SchoolSearchStudent).surname }.sorted()

        assertEquals(listOf("Okafor", "Ward"), surnames(false))
        // Changes student 22 only on the server, so an unchanged unforced result shows the list
        // was not fetched again.
        standIn.server.store().update("students", 22, JsonObject().apply { addProperty("surname", "Okafor-Hale") })
        assertEquals(listOf("Okafor", "Ward"), surnames(false))
        // Only the forced load sees the new surname.
        assertEquals(listOf("Okafor-Hale", "Ward"), surnames(true))
    }
}
