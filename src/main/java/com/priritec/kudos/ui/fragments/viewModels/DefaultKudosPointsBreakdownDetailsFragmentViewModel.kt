/*
 * One retry feeds both loads: studentPraise and student each switchMap the same request, so a new
 * request restarts the praise query and the student query together. refresh merges the two sources
 * through a MediatorLiveData and recomputes on each emission of either. Both repositories are
 * lateinit, so their setters must run before a request is handled or a getter is called.
 */
package com.priritec.kudos.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.kudos3.ItemQueries
import app.repository3.PostRepository
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.contracts.KudosPointsBreakdownDetailsFragmentContract
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * Loads one student praise and the student it was given to; refresh is true while either load is
 * still running.
 */
@Keep
class DefaultKudosPointsBreakdownDetailsFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), KudosPointsBreakdownDetailsFragmentContract.ViewModel {

    private class DetailsRequest(val studentPraiseId: Long, val studentId: Long, val force: Boolean)

    private lateinit var studentPraisesRepository: ItemQueries
    private lateinit var usersRepository: PostRepository

    override var dataAccessId: Long = 0

    private val request = MutableLiveData<DetailsRequest>()

    private val studentPraise: LiveData<Any?> = request.switchMap { load ->
        requestRepositoryLiveData("student_praises_repository_load") { data ->
            @Suppress("UNCHECKED_CAST")
            studentPraisesRepository.getCount(
                data.dataAccessId, data.user, data.account, data.server, false,
                load.studentPraiseId, load.force
            ) as LiveData<Any?>
        }
    }

    /**
     * Loads the student as a user of the student type, keyed by the request's studentId.
     */
    private val student: LiveData<Any?> = request.switchMap { load ->
        requestRepositoryLiveData("profiles_repository_load") { data ->
            @Suppress("UNCHECKED_CAST")
            usersRepository.observePosts(
                data.dataAccessId, data.user, data.account, data.server, false,
                UserType.STUDENT.code, load.studentId, load.force
            ) as LiveData<Any?>
        }
    }

    /**
     * Example: praise LOADING and student SUCCESS gives true; once both have moved off LOADING it
     * gives false. The sources are observed, and refresh updates, only while refresh itself has an
     * active observer.
     */
    private val refresh = MediatorLiveData<Boolean>().apply {
        val update = { _: Any? ->
            value = isLoading(studentPraise.value) || isLoading(student.value)
        }
        addSource(studentPraise, update)
        addSource(student, update)
    }

    /**
     * A null value, or one that is not a RepositoryResult, counts as not loading.
     */
    private fun isLoading(result: Any?) =
        (result as? RepositoryResult<*>)?.status == RepositoryResult.Status.LOADING

    override fun getStudentPraise(): LiveData<*> = studentPraise

    override fun getStudent(): LiveData<*> = student

    override fun getRefresh(): LiveData<*> = refresh

    override fun getStudentPraisesRepository(): ItemQueries = studentPraisesRepository

    override fun setStudentPraisesRepository(repository: ItemQueries) {
        studentPraisesRepository = repository
    }

    override fun getUsersRepository(): PostRepository = usersRepository

    override fun setUsersRepository(repository: PostRepository) {
        usersRepository = repository
    }

    /**
     * The presenter passes the praise id first and the student id second.
     */
    override fun retry(studentId: Long, praiseId: Long, showProgress: Boolean) {
        // The first argument fills studentPraiseId and the second fills studentId, so with the
        // presenter's order a call retry(12, 34, true) loads praise 12 for student 34.
        request.value = DetailsRequest(studentId, praiseId, showProgress)
    }
}
