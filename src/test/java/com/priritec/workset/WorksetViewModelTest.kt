/*
 * Tests DefaultWorksetFragmentViewModel by building both its environment and its to-do repository
 * as reflection proxies. The repository proxy records each call's method name and arguments in
 * `calls` and answers with a LiveData that already holds a success result. After `retry`, each
 * test reads the view model's data set and checks two things: the filtered result, and the
 * recorded arguments by position. The order of steps is fixed: construct with the environment,
 * hand over the repository through initializeRepositories, set the data access id, then retry.
 */
package com.priritec.workset

import android.AppEnvironment
import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.component.BackgroundContext
import app.repository3.RepositoryResult
import app.repository3.ToDoItemRepository
import com.priritec.workset.ui.fragments.viewModels.DefaultWorksetFragmentViewModel
import java.lang.reflect.Proxy
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Period
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

/**
 * The workset list's view model: a retry loads the period's items of the data access id from the
 * to-do repository and narrows them to the asked submission type; with nobody signed in the list
 * is an error result and the repository is not asked.
 */
@RunWith(RobolectricTestRunner::class)
class WorksetViewModelTest {

    /**
     * Each entry is one repository call: element 0 is the method name and element n is argument n.
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private val calls = mutableListOf<List<Any?>>()

    private fun environment(user: User?): AppEnvironment {
        // Only these three methods answer. Every other BackgroundContext method returns null, and
        // a null returned for a primitive return type makes the proxy call throw.
        val background = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BackgroundContext::class.java)) { _, method, _ ->
            when (method.name) {
                "getUser" -> user
                "getAccount" -> Account("amy.ward", "test")
                "getServer" -> Server("api.test")
                else -> null
            }
        } as BackgroundContext
        // The outer environment answers getBackground alone, so the view model reaches the user,
        // account and server only through that background.
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppEnvironment::class.java)) { _, method, _ ->
            if (method.name == "getBackground") background else null
        } as AppEnvironment
    }

    /** Answers the workset load with the given items and records its arguments. */
    private fun repository(items: List<ToDoItem>) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ToDoItemRepository::class.java)) { _, method, args ->
            calls += listOf(method.name) + args.toList()
            // Every method gets this same success result with both items. The narrowing to one
            // submission type seen in the first test therefore happens in the view model.
            MutableLiveData(RepositoryResult.success("ASYNC/todos_repository_load/ok", items))
        } as ToDoItemRepository

    private fun LiveData<RepositoryResult<List<android.os.Parcelable>>>.latest(): RepositoryResult<List<android.os.Parcelable>>? {
        // The empty observer makes the LiveData active, so a value that is computed only while
        // observed is filled in before `value` is read. The observer is never removed.
        observeForever { }
        return value
    }

    @Test
    fun retryLoadsThePeriodOfTheDataAccessIdNarrowedToTheSubmissionType() {
        val viewModel = DefaultWorksetFragmentViewModel(environment(User().apply { id = 21L }))
        viewModel.initializeRepositories(repository(listOf(
            ToDoItem(id = 1L, title = "Essay").apply { submissionType = "online" },
            ToDoItem(id = 2L, title = "Worksheet").apply { submissionType = "paper" }
        )))
        viewModel.dataAccessId = 21L

        // Worked input: the dates 1000 ms and 2000 ms should come back as the Period at call[8],
        // and "paper" should leave only item 2 of the two items.
        viewModel.retry(Date(1_000L), Date(2_000L), "paper", 0, 0L, 0L, 1L, FragmentViewModel.SyncState.IGNORE, true)
        val result = viewModel.getDataSet().latest()!!

        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        assertEquals(listOf(2L), result.data!!.map { (it as ToDoItem).id })
        // `single` also proves the retry made exactly one repository call.
        val call = calls.single()
        assertEquals("saveToDoItemSchedule", call[0])
        assertEquals(21L, call[1])
        assertEquals(listOf(1_000L, 2_000L), (call[8] as Period).let { listOf(it.startMillis, it.endMillis) })
        assertEquals(21L, call[9])
        assertEquals(true, call[12])
    }

    @Test
    fun withNobodySignedInTheListIsAnErrorAndNothingIsAsked() {
        val viewModel = DefaultWorksetFragmentViewModel(environment(null))
        viewModel.initializeRepositories(repository(emptyList()))

        // With no user, the error is expected before the repository is reached, which the empty
        // `calls` check below confirms.
        viewModel.retry(Date(0L), Date(0L), null, 0, 0L, 0L, 0L, FragmentViewModel.SyncState.IGNORE, false)
        val result = viewModel.getDataSet().latest()!!

        assertEquals(RepositoryResult.Status.ERROR, result.status)
        assertEquals("todos_repository_load", result.resultCode)
        assertEquals(0, calls.size)
    }
}
