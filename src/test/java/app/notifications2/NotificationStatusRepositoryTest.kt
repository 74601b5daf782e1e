/*
 * Robolectric tests of notification subscription through NotificationsStatusViewModel, used as a
 * NotificationStatusRepository. The environment's TokenSource lambda reads the pushToken field
 * each time it is asked, so setting it to null in a test removes the token. Each test first waits
 * for observeNotificationsStatus to settle. It then takes the first SUCCESS value of
 * notificationsStatusFlow to see what was stored.
 */
package app.notifications2

import com.priritec.workset.SignedInStandIn
import androidx.lifecycle.LiveData
import android.TokenSource
import app.repository3.RepositoryResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.entities.User

/**
 * The home screen's notification subscription: the device is registered with the API stand-in
 * and the subscribe time is kept; without a push token nothing is sent.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NotificationStatusRepositoryTest {

    private lateinit var standIn: SignedInStandIn
    private val user = User().apply { id = 11L; type = "employee" }
    private var pushToken: String? = "device-push-token"

    @Before
    fun start() {
        standIn = SignedInStandIn("teacher@northfield.example", "Teach3r-Pass")
    }

    @After
    fun stop() = standIn.stop()

    private fun environment() = standIn.environment(user, TokenSource { pushToken })

    /**
     * settled returns an untyped result, so it is cast back to the element type of the LiveData
     * passed in.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> settled(live: LiveData<RepositoryResult<T>>) = standIn.settled(live) as RepositoryResult<T>

    @Test
    fun subscribingRegistersTheDeviceAndKeepsTheTime() {
        val repository: NotificationStatusRepository = NotificationsStatusViewModel(environment())

        val result = settled(repository.observeNotificationsStatus(user, standIn.account, standIn.apiServer, true))

        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        // first with a predicate suspends until a SUCCESS value appears, skipping any earlier
        // statuses. runBlocking waits for it.
        val status = runBlocking { repository.notificationsStatusFlow().first { it.status == RepositoryResult.Status.SUCCESS } }.data!!
        // A subscribe time above zero shows the time was recorded; the denial time stays 0.
        assertTrue(status.subscribedAtMillis > 0)
        assertEquals(0L, status.permissionDeniedAtMillis)
    }

    @Test
    fun withoutAPushTokenNothingIsSent() {
        pushToken = null
        val repository: NotificationStatusRepository = NotificationsStatusViewModel(environment())

        val result = settled(repository.observeNotificationsStatus(user, standIn.account, standIn.apiServer, true))

        assertEquals(RepositoryResult.Status.ERROR, result.status)
        // Even after the ERROR, the flow still yields a SUCCESS status, but with
        // subscribedAtMillis 0, so no subscribe time was kept.
        assertEquals(0L, runBlocking { repository.notificationsStatusFlow().first { it.status == RepositoryResult.Status.SUCCESS } }.data!!.subscribedAtMillis)
    }
}
