/*
 * Tests the teacher-classes view model with no screens or network, using java.lang.reflect.Proxy
 * objects that answer by method name. environment builds an AppEnvironment whose getBackground
 * returns a BackgroundContext giving the chosen user, an account and a server. classGroups and
 * timetable proxy the two repositories: each logs every called method name into calls and returns
 * a LiveData already holding a success result. The tests set both repositories, call retry, then
 * read each data set by observing it once.
 */
package com.priritec.attendance

import android.AppEnvironment
import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.component.BackgroundContext
import app.model.ClassGroups
import app.repository3.NotificationSettingsRepository
import app.repository3.RepositoryResult
import app.repository3.ResourceRepository
import app.repository3.TimetableScheduleItem
import com.priritec.attendance.ui.fragments.models.data.AttendanceTeacherClassesItem
import com.priritec.attendance.ui.fragments.viewModels.AttendanceTeacherClassesFragmentViewModel
import java.lang.reflect.Proxy
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

/**
 * Attendance, the teacher's classes: a retry lists the class groups from the class groups
 * repository and today's lessons (not other days' lessons or events) from the timetable
 * repository; with nobody signed in both lists are errors.
 */
@RunWith(RobolectricTestRunner::class)
class TeacherClassesViewModelTest {

    /**
     * JUnit creates a new test instance per test, so each test starts with an empty list.
     */
    private val calls = mutableListOf<String>()

    private fun environment(user: User?): AppEnvironment {
        // Only getUser, getAccount and getServer answer; any other method the view model calls
        // gets null.
        val background = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BackgroundContext::class.java)) { _, method, _ ->
            when (method.name) {
                "getUser" -> user
                "getAccount" -> Account("m.hale", "test")
                "getServer" -> Server("api.test")
                else -> null
            }
        } as BackgroundContext
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppEnvironment::class.java)) { _, method, _ ->
            if (method.name == "getBackground") background else null
        } as AppEnvironment
    }

    private fun classGroups(vararg groups: ClassGroup) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NotificationSettingsRepository::class.java)) { _, method, _ ->
            calls += method.name
            // Every method of this proxy, whatever its name or arguments, logs its name and
            // returns a new LiveData holding the same success result.
            MutableLiveData(RepositoryResult.success("ASYNC/class_group_collection/ok", ClassGroups(groups.toList())))
        } as NotificationSettingsRepository

    private fun timetable(vararg entries: TimetableScheduleItem) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ResourceRepository::class.java)) { _, method, _ ->
            calls += method.name
            MutableLiveData(RepositoryResult.success("ASYNC/timetable/ok", entries.toList()))
        } as ResourceRepository

    /**
     * Builds a timetable item with the given times start and start plus one hour (3,600,000 ms).
     * The Date(0) values fill the date fields and isEvent sets the event flag.
     */
    private fun lesson(lessonId: Long, classGroupId: Long, name: String, start: Long, isEvent: Boolean = false): TimetableScheduleItem {
        val epoch = Date(0)
        return TimetableScheduleItem("k$lessonId", null, lessonId, TimeZone.getDefault(), "R1", start + 3_600_000L, start,
            "Mr", "Hale", classGroupId, "Maths", name, "", emptyList<Any>(), 1, start, 1, 1, epoch, epoch, epoch, epoch,
            epoch, epoch, epoch, false, isEvent, "", "", 0L, 0L)
    }

    @Suppress("UNCHECKED_CAST")
    private fun LiveData<*>.items(): RepositoryResult<List<AttendanceTeacherClassesItem>> {
        // Adds an empty observer so the LiveData is active before value is read, which derived
        // LiveData need in order to compute a value.
        observeForever { }
        return value as RepositoryResult<List<AttendanceTeacherClassesItem>>
    }

    @Test
    fun retryListsTheClassGroupsAndTodaysLessons() {
        val viewModel = AttendanceTeacherClassesFragmentViewModel(environment(User().apply { id = 4L }))
        viewModel.setClassGroupsRepository(classGroups(
            ClassGroup().apply { id = 10L; name = "7G"; year = "7"; setTeacherIds(arrayListOf(4L)); setStudentIds(arrayListOf(1L, 2L)) }
        ))
        // Lesson 1 is now, lesson 2 is two days later (2 × 86,400,000 ms) and lesson 3 is now but
        // an event, so only lesson 1 is expected in today's list.
        val now = System.currentTimeMillis()
        viewModel.setTimetableRepository(timetable(
            lesson(1L, 10L, "7G", now),
            lesson(2L, 11L, "8B", now + 2 * 86_400_000L),
            lesson(3L, 12L, "Trip", now, isEvent = true)
        ))

        viewModel.retry(true)

        val classes = viewModel.getDataSet().items()
        assertEquals(RepositoryResult.Status.SUCCESS, classes.status)
        val group = classes.data!!.single()
        // Group 10 was given two student ids and teacher 4, which gives 10, 2 and 4.
        assertEquals(listOf(10L, 2L, 4L), listOf(group.id, group.studentsCount.toLong(), group.teacherIds.single()))
        val today = viewModel.getTodayDataSet().items().data!!
        assertEquals(listOf(1L), today.map { it.lessonId })
        assertEquals(true, today.single().isTimetablesClass)
        // Each repository is asked exactly once, class groups first.
        assertEquals(listOf("observeNotificationSettings", "observeResources"), calls)
    }

    @Test
    fun withNobodySignedInBothListsAreErrorsAndNoRepositoryIsAsked() {
        // With a null user, getUser answers null to the view model.
        val viewModel = AttendanceTeacherClassesFragmentViewModel(environment(null))
        viewModel.setClassGroupsRepository(classGroups())
        viewModel.setTimetableRepository(timetable())

        viewModel.retry(false)

        assertEquals(RepositoryResult.Status.ERROR, viewModel.getDataSet().items().status)
        assertEquals(RepositoryResult.Status.ERROR, viewModel.getTodayDataSet().items().status)
        // An empty log shows neither repository proxy received any call.
        assertEquals(emptyList<String>(), calls)
    }
}
