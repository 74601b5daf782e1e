/*
 * Builds the teacher's attendance class lists. One retry trigger feeds two switchMap chains: one
 * loads every class group of the user's school from the class groups repository, and the other
 * loads the timetable for the current date from the timetable repository. Each chain turns the
 * repository's results into AttendanceTeacherClassesItem lists through the companion's converters,
 * and shows a missing result as loading. Both repositories must be set before a retry reaches an
 * observed data set, because the loaders read them then. Favourites are sent separately, and their
 * reply is dropped.
 */
package com.priritec.attendance.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.format.DateFormats
import app.model.ClassGroups
import app.repository3.NotificationSettingsRepository
import app.repository3.RepositoryResult
import app.repository3.ResourceRepository
import app.repository3.TimetableScheduleItem
import com.priritec.attendance.ui.fragments.contracts.AttendanceTeacherClassesFragmentContract
import com.priritec.attendance.ui.fragments.models.data.AttendanceTeacherClassesItem
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.models.Period
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import java.util.Date

/**
 * The teacher's classes for attendance: all class groups from the class groups repository, and
 * today's lessons from the timetable repository, both as [AttendanceTeacherClassesItem]s.
 */
@Keep
class AttendanceTeacherClassesFragmentViewModel(app: AppEnvironment) : BaseFragmentViewModel(app),
    AttendanceTeacherClassesFragmentContract.ViewModel {

    override var dataAccessId = 0L

    /**
     * Set only through the setters. Reading either one before it is set throws, and the switchMap
     * loaders read both as soon as a retry value reaches an observed data set.
     */
    private lateinit var timetableRepository: ResourceRepository
    private lateinit var classGroupsRepository: NotificationSettingsRepository

    /** Each retry loads both lists again; the value tells whether the cache is bypassed. */
    private val retries = MutableLiveData<Boolean>()

    /**
     * Nothing loads until the first retry. Each new retry value swaps in a fresh source, so
     * results from the previous load stop arriving.
     */
    private val classes: LiveData<RepositoryResult<Any?>> = retries.switchMap { refresh -> loadClasses(refresh) }

    private val todayClasses: LiveData<RepositoryResult<Any?>> = retries.switchMap { refresh -> loadTodayClasses(refresh) }

    override fun getDataSet(): LiveData<*> = classes

    override fun getTodayDataSet(): LiveData<*> = todayClasses

    override fun getTimetableRepository(): ResourceRepository = timetableRepository

    override fun setTimetableRepository(repository: ResourceRepository) {
        timetableRepository = repository
    }

    override fun getClassGroupsRepository(): NotificationSettingsRepository = classGroupsRepository

    override fun setClassGroupsRepository(repository: NotificationSettingsRepository) {
        classGroupsRepository = repository
    }

    /**
     * The showProgress flag is what both loads receive as their refresh value, so true asks both
     * repositories to bypass the cache.
     */
    override fun retry(showProgress: Boolean) {
        retries.value = showProgress
    }

    /**
     * Saves the class group as a favourite of the signed-in user, or no longer one; the list shows
     * the change at once, so the result is not waited for.
     */
    override fun markAsFavourite(classGroupId: Long, item: AttendanceTeacherClassesItem, favourite: Boolean) {
        // Without the signed-in user's request data, nothing is sent. The id sent is the item's,
        // and the empty callback drops the reply.
        val request = getUserRequestData() ?: return
        classGroupsRepository.fetchNotificationSettings(
            request.dataAccessId, request.user, request.account, request.server, false, item.id, favourite
        ) { _: Any? -> Unit }
    }

    private fun loadClasses(refresh: Boolean): LiveData<RepositoryResult<Any?>> {
        // Without request data, the list gets a fixed error result and no repository call is made.
        val request = getUserRequestData()
            ?: return MutableLiveData(RepositoryResult.error("ASYNC/class_groups_repository_load/noUser", null))
        val source = classGroupsRepository.observeNotificationSettings(
            request.dataAccessId, request.user, request.account, request.server, false, request.user.schoolId, refresh
        ) as LiveData<RepositoryResult<*>?>
        // A null value from the source is reported as loading with no data, and success data is
        // converted by classItems.
        return source.map { result -> result?.map(success = { data -> classItems(data) }) ?: RepositoryResult.loading(null) }
    }

    private fun loadTodayClasses(refresh: Boolean): LiveData<RepositoryResult<Any?>> {
        val request = getUserRequestData()
            ?: return MutableLiveData(RepositoryResult.error("ASYNC/timetable_repository_load/noUser", null))
        // The lookup is for today: a new Date is taken at each load, and a user without a type is
        // sent as an empty string.
        val source = timetableRepository.observeResources(
            request.user.schoolId, request.user, request.account, request.server, false,
            request.dataAccessId, request.user.type ?: "", Date(), refresh
        ) as LiveData<RepositoryResult<*>?>
        return source.map { result -> result?.map(success = { data -> todayItems(data) }) ?: RepositoryResult.loading(null) }
    }

    companion object {
        /**
         * 24 × 60 × 60 × 1000 milliseconds, the length of the window that follows each day start.
         */
        private const val DAY_MILLIS = 86_400_000L

        /** The class groups of a load (a [ClassGroups] or a plain list) as list items. */
        fun classItems(data: Any?): List<AttendanceTeacherClassesItem> {
            // Accepts a ClassGroups wrapper or a bare list. Any other value, null included, gives
            // an empty list, and entries that are not ClassGroup are dropped.
            val groups = (data as? ClassGroups)?.classGroups ?: (data as? List<*>) ?: emptyList<Any>()
            return groups.filterIsInstance<ClassGroup>().map { group ->
                AttendanceTeacherClassesItem(
                    id = group.id,
                    name = group.name ?: "",
                    year = group.year ?: "",
                    leftAt = group.leftAt,
                    teacherIds = group.getTeacherIds(),
                    studentsCount = group.getStudentIds().size
                )
            }
        }

        /** The lessons of today among the timetable's entries, one item each, with its period. */
        fun todayItems(data: Any?): List<AttendanceTeacherClassesItem> {
            val entries = (data as? List<*>) ?: emptyList<Any>()
            // The clock is read once, so every entry is compared against the same instant.
            val now = System.currentTimeMillis()
            // Events, and entries with a lesson id or class group id of 0, are left out before the
            // date check.
            return entries.filterIsInstance<TimetableScheduleItem>()
                .filter { !it.isEvent && it.lessonId != 0L && it.classGroupId != 0L }
                .filter {
                    // Today's start is worked out in each lesson's own time zone, and the window
                    // is half-open. With a day start of D, a lesson at D is kept, while one at D +
                    // 86,400,000 counts as the next day and is dropped.
                    val dayStart = DateFormats.getDayStartMillis(now, it.timeZone)
                    it.startDateTime >= dayStart && it.startDateTime < dayStart + DAY_MILLIS
                }
                .map { lesson ->
                    AttendanceTeacherClassesItem(
                        id = lesson.classGroupId,
                        name = lesson.classGroupName,
                        isTimetablesClass = true,
                        lessonId = lesson.lessonId,
                        lessonPeriod = Period(lesson.startDateTime, lesson.endDateTime),
                        lessonTimeZone = lesson.timeZone
                    )
                }
        }
    }
}
