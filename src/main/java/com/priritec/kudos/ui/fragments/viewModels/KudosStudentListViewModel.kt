/*
 * Gives subclasses one load pipeline: a subclass sets ids, the presenter sets the repositories,
 * and retry emits a force flag that switchMap turns into a student query followed by a summary
 * join. Each new users emission replaces the join's source, and each retry replaces the whole
 * chain.
 */
package com.priritec.kudos.ui.fragments.viewModels

import android.AppEnvironment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.kudos3.ReminderQueries
import app.repository3.PostRepository
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * The kudos view models that list students with their points (a class's students, the leaderboard):
 * the repositories they load through, and the students of [ids] joined with their praise summaries.
 */
abstract class KudosStudentListViewModel(app: AppEnvironment) : BaseFragmentViewModel(app) {

    private var usersRepository: PostRepository? = null
    private var studentPraiseSummariesRepository: ReminderQueries? = null

    /** The students to load. */
    protected var ids: List<Long> = emptyList()

    private val request = MutableLiveData<Boolean>()

    /**
     * ids and both repositories are read when a request is handled, so they must be set before
     * retry; a missing repository throws a NullPointerException.
     */
    @Suppress("UNCHECKED_CAST")
    private val dataSet: LiveData<RepositoryResult<List<KudosClassStudent>>> = request.switchMap { force ->
        val data = getUserRequestData()
        // With no user request data the load ends in an error result, and no repository is called.
        if (data == null) {
            MutableLiveData(RepositoryResult.error("profiles_repository_load", null))
        } else {
            (usersRepository!!.savePosts(
                data.dataAccessId, data.user, data.account, data.server, false,
                UserType.STUDENT.code, ids, force
            ) as LiveData<RepositoryResult<Any?>>).switchMap { users ->
                studentsWithSummaries(users, studentPraiseSummariesRepository!!, data, force)
            }
        }
    }

    fun getDataSet(): LiveData<RepositoryResult<List<KudosClassStudent>>> = dataSet

    fun getUsersRepository(): PostRepository? = usersRepository

    fun setUsersRepository(repository: PostRepository) {
        usersRepository = repository
    }

    fun getStudentPraiseSummariesRepository(): ReminderQueries? = studentPraiseSummariesRepository

    fun setStudentPraiseSummariesRepository(repository: ReminderQueries) {
        studentPraiseSummariesRepository = repository
    }

    /**
     * Sets the value directly, so it must be called on the main thread; while dataSet is observed,
     * every call, even with the same flag, makes switchMap build a new source.
     */
    fun retry(force: Boolean) {
        request.value = force
    }
}
