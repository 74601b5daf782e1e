package com.priritec.kudos.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.kudos3.ReminderQueries
import app.repository3.PostRepository
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.contracts.KudosLeaderboardFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * Loads the leaderboard's students and their praise summaries; the presenter ranks them.
 */
@Keep
class DefaultKudosLeaderboardFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), KudosLeaderboardFragmentContract.ViewModel {

    private var usersRepository: PostRepository? = null
    private var studentPraiseSummariesRepository: ReminderQueries? = null

    override var dataAccessId: Long = 0

    private var studentIds: List<Long> = emptyList()

    private val request = MutableLiveData<Boolean>()

    @Suppress("UNCHECKED_CAST")
    private val dataSet: LiveData<RepositoryResult<List<KudosClassStudent>>> = request.switchMap { force ->
        val data = getUserRequestData()
        if (data == null) {
            MutableLiveData(RepositoryResult.error("profiles_repository_load", null))
        } else {
            (usersRepository!!.savePosts(
                data.dataAccessId, data.user, data.account, data.server, false,
                UserType.STUDENT.code, studentIds, force
            ) as LiveData<RepositoryResult<Any?>>).switchMap { users ->
                studentsWithSummaries(users, studentPraiseSummariesRepository!!, data, force)
            }
        }
    }

    override fun getDataSet(): LiveData<RepositoryResult<List<KudosClassStudent>>> = dataSet

    override fun getUsersRepository(): PostRepository? = usersRepository

    override fun setUsersRepository(repository: PostRepository) {
        usersRepository = repository
    }

    override fun getStudentPraiseSummariesRepository(): ReminderQueries? = studentPraiseSummariesRepository

    override fun setStudentPraiseSummariesRepository(repository: ReminderQueries) {
        studentPraiseSummariesRepository = repository
    }

    override fun setStudentIds(ids: List<Long>) {
        studentIds = ids
    }

    override fun getStudentIds(): List<Long> = studentIds

    override fun retry(force: Boolean) {
        request.value = force
    }
}
