/*
 * Sends one SubmissionEvent through SubmissionCommentRepository using the SignedInStandIn helper.
 * It checks that the settled result carries the comment's text and submission id. The helper is
 * created before each test and stopped after it.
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
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.db.entities.User

/**
 * A teacher's comment on a submission: kept in the user's database while it is sent, posted to
 * the API stand-in, and the server's comment is what the screen gets back.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SubmissionCommentRepositoryTest {

    private lateinit var standIn: SignedInStandIn
    private val user = User().apply { id = 11L; type = "employee" }

    @Before
    fun start() {
        standIn = SignedInStandIn("teacher@northfield.example", "Teach3r-Pass")
    }

    @After
    fun stop() = standIn.stop()

    private fun environment() = standIn.environment(user)

    /**
     * The cast back to RepositoryResult<T> is not checked at runtime, so T is only what the caller
     * declares; it lets result.data be read as a SubmissionEvent without further casts.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> settled(live: LiveData<RepositoryResult<T>>) = standIn.settled(live) as RepositoryResult<T>

    @Test
    fun aCommentIsPostedAndTheServersCommentIsStored() {
        // Only the submission id and text are set, and both must survive the round trip to the
        // server.
        val comment = SubmissionEvent.createBlank().apply { submissionId = 902L; content = "Well done" }

        val result = settled(SubmissionCommentRepository(environment()).recordSubmission(11L, user, standIn.account, standIn.apiServer, false, comment))

        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        assertEquals("Well done", result.data!!.content)
        assertEquals(902L, result.data!!.submissionId)
    }
}
