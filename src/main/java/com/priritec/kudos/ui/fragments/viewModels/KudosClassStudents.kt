/*
 * Takes one users result and returns LiveData of class students. When the users have succeeded and
 * carry summary ids, the summaries are observed and each emission rebuilds the whole list;
 * otherwise a single fixed result is returned. Callers use it inside switchMap, so a new users
 * emission discards the previous summaries source.
 */
package com.priritec.kudos.ui.fragments.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.kudos3.ReminderQueries
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import uk.co.pelrevan.android.db.entities.StudentPraiseSummary
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

/**
 * Joins the loaded students with their praise summaries into the kudos screens' class students:
 * names, avatar and badges from the user, the point totals from the summary. Until the students
 * have loaded, their result passes through with the students known so far.
 */
internal fun studentsWithSummaries(
    users: RepositoryResult<Any?>,
    summariesRepository: ReminderQueries,
    data: UserRequestData,
    force: Boolean
): LiveData<RepositoryResult<List<KudosClassStudent>>> {
    val students = (users.data as? List<*>)?.filterIsInstance<User>().orEmpty()
    // Null and 0 summary ids are left out, so users without a summary are never queried.
    val summaryIds = students.mapNotNull { it.studentPraiseSummaryId }.filter { it != 0L }
    // While the users load, or when none of them has a summary, the students still appear with
    // zero points under the users' status.
    if (users.status != RepositoryResult.Status.SUCCESS || summaryIds.isEmpty()) {
        return MutableLiveData(users.withStudents(toClassStudents(students, emptyList())))
    }
    @Suppress("UNCHECKED_CAST")
    val summaries = summariesRepository.observeSubset(
        data.dataAccessId, data.user, data.account, data.server, false, summaryIds, force
    ) as LiveData<RepositoryResult<Any?>>
    // From here the status, result code and forced flag come from the summaries result, not the
    // users one.
    return summaries.map { result ->
        val loaded = (result.data as? List<*>)?.filterIsInstance<StudentPraiseSummary>().orEmpty()
        result.withStudents(toClassStudents(students, loaded))
    }
}

private fun RepositoryResult<Any?>.withStudents(students: List<KudosClassStudent>) =
    RepositoryResult(status, students, resultCode, isForced)

/**
 * Keeps the users' order; a user whose summary is not among those loaded gets 0 positive and 0
 * negative points.
 */
private fun toClassStudents(
    users: List<User>,
    summaries: List<StudentPraiseSummary>
): List<KudosClassStudent> = users.map { user ->
    val summary = summaries.firstOrNull { it.id == user.studentPraiseSummaryId }
    KudosClassStudent().apply {
        id = user.id
        forename = user.forename.orEmpty()
        surname = user.surname.orEmpty()
        avatar = user.avatar
        studentBadgeIds = user.studentBadgeIds.orEmpty()
        badgesCount = studentBadgeIds.size
        studentPraiseSummaryId = user.studentPraiseSummaryId ?: 0L
        totalPositivePoints = summary?.totalPositiveCount ?: 0
        totalNegativePoints = summary?.totalNegativeCount ?: 0
    }
}
