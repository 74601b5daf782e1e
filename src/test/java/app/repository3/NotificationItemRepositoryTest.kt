package app.repository3

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.priritec.workset.SignedInStandIn
import android.os.Looper
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.entities.NotificationItem
import uk.co.pelrevan.android.db.entities.User

/**
 * The main screen's unread count and its "mark all read": the count comes from the API stand-in,
 * is kept per user and combined with the unread items in the user's database; marking all read
 * clears it on the server and here; deleting all empties the user's cached list, and reports loading
 * while the stand-in is still answering.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NotificationItemRepositoryTest {

    private lateinit var standIn: SignedInStandIn
    private val scope = CoroutineScope(Dispatchers.IO)
    private val user = User().apply { id = 11L; type = "employee" }

    @Before
    fun start() {
        standIn = SignedInStandIn("teacher@northfield.example", "Teach3r-Pass")
    }

    @After
    fun stop() {
        scope.cancel()
        standIn.stop()
    }

    private fun environment() = standIn.environment(user)

    /** Collects the flow as the view model does, idling the main thread, until [done] holds. */
    private fun awaitResult(flow: Any, done: (RepositoryResult<Any?>) -> Boolean): RepositoryResult<Any?> {
        val last = AtomicReference<RepositoryResult<Any?>?>()
        @Suppress("UNCHECKED_CAST")
        val job = scope.launch { (flow as Flow<RepositoryResult<Any?>>).collect { last.set(it) } }
        val deadline = System.currentTimeMillis() + 20_000
        try {
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                last.get()?.takeIf(done)?.let { return it }
                Thread.sleep(20)
            }
        } finally {
            job.cancel()
        }
        throw AssertionError("no such result, last: ${last.get()}")
    }

    @Test
    fun theUnreadCountIsLoadedAndMarkingAllReadClearsIt() {
        val repository = NotificationItemRepository(environment())
        val stored = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
        fun count() = runBlocking { repository.clearNotifications(11L, user, standIn.account, standIn.apiServer, false, false, true) }
        fun fetchedSince(time: Long) = stored.getLong("app.smhw.notificationCentreCountUpdatedMillis_11", 0L) >= time

        // One unread event for this teacher on the server, nothing unread in the database yet.
        val first = System.currentTimeMillis()
        awaitResult(count()) { it.status == RepositoryResult.Status.SUCCESS && it.data == 1 && fetchedSince(first) }
        assertEquals(1, stored.getInt("app.smhw.notificationCentreCount_11", -1))

        val marked = awaitResult(runBlocking { repository.observeNotificationsPage(11L, user, standIn.account, standIn.apiServer, false, true) }) {
            it.status != RepositoryResult.Status.LOADING
        }
        assertEquals(RepositoryResult.Status.SUCCESS, marked.status)
        assertEquals(0, stored.getInt("app.smhw.notificationCentreCount_11", -1))

        // Loaded again from the server: nothing is unread there now.
        val second = System.currentTimeMillis()
        awaitResult(count()) { it.status == RepositoryResult.Status.SUCCESS && it.data == 0 && fetchedSince(second) }
        assertEquals(0, stored.getInt("app.smhw.notificationCentreCount_11", -1))
    }

    @Test
    fun deletingAllRemovesTheUnreadItemsToo() {
        val environment = environment()
        val dao = environment.getDatabaseFor(11L).getNotificationItemDao()
        dao.storeItem(NotificationItem.create().apply { id = "event-1"; isRead = false })
        dao.storeItem(NotificationItem.create().apply { id = "event-2"; isRead = true })

        val deleted = awaitResult(runBlocking { NotificationItemRepository(environment).markAllNotificationsRead(11L, user, standIn.account, standIn.apiServer, false, false) }) {
            it.status != RepositoryResult.Status.LOADING
        }
        assertEquals(RepositoryResult.Status.SUCCESS, deleted.status)
        assertEquals(0, dao.all.size)
    }

    @Test
    fun deletingAllReportsLoadingBeforeTheStandInHasAnswered() {
        val repository = NotificationItemRepository(environment())
        val first = CompletableDeferred<RepositoryResult<Any?>>()
        val deleting = scope.launch {
            @Suppress("UNCHECKED_CAST")
            val flow = repository.markAllNotificationsRead(11L, user, standIn.account, standIn.apiServer, false, false) as Flow<RepositoryResult<Any?>>
            flow.collect { first.complete(it) }
        }
        // The stand-in answers no request while its store is held.
        val seen = synchronized(standIn.server.store()) { runBlocking { withTimeoutOrNull(10_000) { first.await() } } }
        runBlocking { deleting.join() }
        assertEquals(RepositoryResult.Status.LOADING, seen?.status)
    }
}
