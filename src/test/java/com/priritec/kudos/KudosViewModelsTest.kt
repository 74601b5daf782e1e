/*
 * Tests two kudos view models without a server by giving them dynamic proxies for the environment
 * and repository interfaces. The environment proxy answers only getBackground. The background it
 * returns answers getUser with the given user, a fixed account and a fixed server, and null for
 * every other method. Each repository proxy appends the method name and arguments of every call to
 * the shared calls list and answers with a successful LiveData holding the given data. Tests can
 * therefore check both what a view model asked for and what it made of the answer.
 */
package com.priritec.kudos

import android.AppEnvironment
import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.component.BackgroundContext
import app.kudos3.ReminderQueries
import app.kudos3.StatusQueries
import app.repository3.PostRepository
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosLeaderboardFragmentViewModel
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosReasonsFragmentViewModel
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.entities.KudosReason
import uk.co.pelrevan.android.db.entities.StudentPraiseSummary
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

/**
 * The kudos view models: the reasons of the school load for the signed-in teacher with the asked
 * polarity; the leaderboard joins the class's students with their praise summaries (a student
 * without a summary has no points); with nobody signed in nothing is asked.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class KudosViewModelsTest {

    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private val calls = mutableListOf<List<Any?>>()

    /**
     * Passing null as user makes getUser answer null, which is the signed-out case used by the
     * last test.
     */
    private fun environment(user: User?): AppEnvironment {
        val background = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BackgroundContext::class.java)) { _, method, _ ->
            when (method.name) {
                "getUser" -> user
                "getAccount" -> Account("teacher", "test")
                "getServer" -> Server("api.test")
                else -> null
            }
        } as BackgroundContext
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppEnvironment::class.java)) { _, method, _ ->
            if (method.name == "getBackground") background else null
        } as AppEnvironment
    }

    /** A repository of the given interface that records each call and answers with [data]. */
    private inline fun <reified T> repository(data: Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += listOf(method.name) + args.toList()
            // Every method answers with the same successful result, so one proxy cannot tell one
            // query from another.
            MutableLiveData(RepositoryResult.success("ok", data))
        } as T

    private fun <T> LiveData<T>.latest(): T? {
        // The empty observer makes the LiveData active, so a derived LiveData computes its value
        // before it is read. The observer is never removed.
        observeForever { }
        return value
    }

    private val teacher = User().apply { id = 11L; schoolId = 1L }

    @Test
    fun reasonsLoadForTheSchoolWithTheAskedPolarity() {
        val viewModel = DefaultKudosReasonsFragmentViewModel(environment(teacher))
        val reasons = listOf(KudosReason().apply { id = 1302L; isPositive = true })
        viewModel.setRepository(repository<StatusQueries>(reasons))
        viewModel.dataAccessId = 11L

        viewModel.retry(1L, true, false)
        val result = viewModel.getDataSet().latest() as RepositoryResult<*>

        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        assertEquals(reasons, result.data)
        // A record holds the method name followed by the arguments. Its first two entries are the
        // name and the data access id set above. Its last three are the retry arguments, passed
        // through in order.
        assertEquals(listOf("observeStatus", 11L), calls.single().take(2))
        assertEquals(listOf(1L, true, false), calls.single().takeLast(3))
    }

    @Test
    fun leaderboardJoinsStudentsWithTheirPraiseSummaries() {
        val viewModel = DefaultKudosLeaderboardFragmentViewModel(environment(teacher))
        val amy = User().apply { id = 21L; forename = "Amy"; studentPraiseSummaryId = 1481L; studentBadgeIds = listOf(1451L) }
        val ben = User().apply { id = 22L; forename = "Ben" }
        viewModel.setUsersRepository(repository<PostRepository>(listOf(amy, ben)))
        viewModel.setStudentPraiseSummariesRepository(repository<ReminderQueries>(listOf(
            StudentPraiseSummary().apply { id = 1481L; totalPositiveCount = 3; totalNegativeCount = 1 }
        )))
        viewModel.setStudentIds(listOf(21L, 22L))

        viewModel.retry(true)
        val students = viewModel.getDataSet().latest()!!.data!!

        // Summaries are joined by studentPraiseSummaryId. Id 1481 gives the first student 3
        // positive and 1 negative points. The second student has no summary, so both counts read
        // 0. A badgesCount of 1 follows from the single badge id.
        assertEquals(listOf("Amy" to 3, "Ben" to 0), students.map { it.forename to it.totalPositivePoints })
        assertEquals(listOf(1, 0), students.map { it.totalNegativePoints })
        assertEquals(1, students[0].badgesCount)
        assertEquals(listOf("savePosts", "observeSubset"), calls.map { it[0] })
        // Index 6 is the sixth argument of the second call. It carries the summary ids collected
        // from the students: only 1481, because the second student has none.
        assertEquals(listOf(1481L), calls[1][6])
    }

    @Test
    fun withNobodySignedInNothingIsAsked() {
        val viewModel = DefaultKudosReasonsFragmentViewModel(environment(null))
        viewModel.setRepository(repository<StatusQueries>(emptyList<KudosReason>()))

        viewModel.retry(1L, true, true)
        val result = viewModel.getDataSet().latest() as RepositoryResult<*>

        assertEquals(RepositoryResult.Status.ERROR, result.status)
        // With no user, the result is an error and the repository is never called, so nothing is
        // recorded.
        assertEquals(0, calls.size)
    }
}
