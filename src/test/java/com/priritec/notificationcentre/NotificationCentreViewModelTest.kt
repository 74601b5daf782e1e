/*
 * Builds NotificationCentreFragmentViewModel over java.lang.reflect.Proxy objects in place of real
 * services: an AppEnvironment whose background context supplies the user, and a
 * NotificationRepository that logs each call into calls. Results are read by observing each
 * LiveData and idling the main looper. The test then matches the logged method names and arguments
 * against the actions it took.
 */
package com.priritec.notificationcentre

import android.AppEnvironment
import android.accounts.Account
import android.os.Looper
import androidx.lifecycle.LiveData
import app.component.BackgroundContext
import app.repository3.NotificationRepository
import app.repository3.RepositoryResult
import com.priritec.notificationcentre.ui.fragments.viewModels.NotificationCentreFragmentViewModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.pelrevan.android.db.entities.NotificationItem
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

/**
 * The notification centre's view model: loading, marking an item read, deleting an item and
 * deleting all go to the repository for the signed-in user, and each reports on its own event.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationCentreViewModelTest {

    /**
     * Each entry holds the method name at index 0 and the call's arguments after it. JUnit makes a
     * new test instance per test, so every test starts with an empty list.
     */
    private val calls = mutableListOf<List<Any?>>()

    private fun environment(user: User?): AppEnvironment {
        // Passing null as user makes getUser return null, which is the signed-out case. Every
        // other method answers null, and a proxy that returns null from a method with a primitive
        // return type throws NullPointerException.
        val background = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BackgroundContext::class.java)) { _, method, _ ->
            when (method.name) {
                "getUser" -> user
                "getAccount" -> Account("r.ng", "test")
                "getServer" -> Server("api.test")
                else -> null
            }
        } as BackgroundContext
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppEnvironment::class.java)) { _, method, _ ->
            if (method.name == "getBackground") background else null
        } as AppEnvironment
    }

    /** Answers every call with one success result named after the call, and records the call. */
    private val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NotificationRepository::class.java)) { _, method, args ->
        calls += listOf(method.name) + args.dropLast(1)
        // Putting the method name inside resultCode lets each assertion tell which repository
        // method fed which LiveData.
        flowOf(RepositoryResult.success("ASYNC/${method.name}/ok", null))
    } as NotificationRepository

    /**
     * Observing keeps the LiveData active so that it computes a value, and idling runs whatever
     * was posted to the main looper. The observer is never removed.
     */
    private fun LiveData<*>.latest(): RepositoryResult<*>? {
        observeForever { }
        shadowOf(Looper.getMainLooper()).idle()
        return value as RepositoryResult<*>?
    }

    @Test
    fun actionsGoToTheRepositoryAndReportOnTheirEvents() {
        val viewModel = NotificationCentreFragmentViewModel(environment(User().apply { id = 5L }))
        viewModel.setNotificationItemsRepository(repository)
        viewModel.dataAccessId = 5L
        val item = NotificationItem()
        // These events are observed before the actions run, so each one is already active when its
        // result arrives.
        val markEvent = viewModel.getNotificationItemMarkEvent().also { it.latest() }
        val deleteEvent = viewModel.getNotificationItemDeleteEvent().also { it.latest() }
        val deleteAllEvent = viewModel.getNotificationItemsDeleteAllEvent().also { it.latest() }

        viewModel.retry(false, true)
        assertEquals("ASYNC/refreshNotifications/ok", viewModel.getDataSet().latest()!!.resultCode)
        viewModel.markNotificationItem(item)
        viewModel.deleteOrHideNotificationItem(item)
        viewModel.deleteAllNotificationItems()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("ASYNC/markNotificationRead/ok", markEvent.latest()!!.resultCode)
        assertEquals("ASYNC/saveNotification/ok", deleteEvent.latest()!!.resultCode)
        assertEquals("ASYNC/markAllNotificationsRead/ok", deleteAllEvent.latest()!!.resultCode)
        // Pins which repository method each action uses: deleting one item calls saveNotification,
        // and deleting all calls markAllNotificationsRead.
        assertEquals(listOf("refreshNotifications", "markNotificationRead", "saveNotification", "markAllNotificationsRead"), calls.map { it[0] })
        // The user's data access id, and the marked item itself, reach the repository.
        assertEquals(5L, calls[1][1])
        // calls[1][6] is markNotificationRead's sixth argument, because index 0 of each entry
        // holds the method name.
        assertEquals(item, calls[1][6])
        // A pull to refresh is passed on as such.
        assertEquals(listOf(false, true), calls[0].subList(6, 8))
    }

    @Test
    fun withNobodySignedInTheListIsAnErrorAndTheRepositoryIsNotAsked() {
        val viewModel = NotificationCentreFragmentViewModel(environment(null))
        viewModel.setNotificationItemsRepository(repository)

        viewModel.retry(true, false)

        assertEquals(RepositoryResult.Status.ERROR, viewModel.getDataSet().latest()!!.status)
        assertEquals(emptyList<Any>(), calls)
    }
}
