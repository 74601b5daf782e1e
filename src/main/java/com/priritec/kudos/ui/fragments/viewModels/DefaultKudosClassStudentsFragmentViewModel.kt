package com.priritec.kudos.ui.fragments.viewModels

import android.AppEnvironment
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.kudos3.ReminderQueries
import app.navigation2.BadgeAssignmentArguments
import app.navigation2.BehaviourPointsNavArgs
import app.navigation2.KudosAwardArgs
import app.repository3.PostRepository
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.contracts.KudosClassStudentsFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.KudosAssignBadgeFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosAssignPointsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosStudentProfileFragmentIntent
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent

/**
 * Loads a class's students and their praise summaries; it names the screens that give the selected
 * students points or a badge, or that show one student's card, for the page to open.
 */
@Keep
class DefaultKudosClassStudentsFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), KudosClassStudentsFragmentContract.ViewModel {

    private var usersRepository: PostRepository? = null
    private var studentPraiseSummariesRepository: ReminderQueries? = null

    override var dataAccessId: Long = 0

    private var userIds: List<Long> = emptyList()

    private val request = MutableLiveData<Boolean>()

    /** The screens the page asks to open, each delivered once to the page's navigator. */
    val destinations = SingleLiveEvent()

    @Suppress("UNCHECKED_CAST")
    private val dataSet: LiveData<RepositoryResult<List<KudosClassStudent>>> = request.switchMap { force ->
        val data = getUserRequestData()
        if (data == null) {
            MutableLiveData(RepositoryResult.error("profiles_repository_load", null))
        } else {
            (usersRepository!!.savePosts(
                data.dataAccessId, data.user, data.account, data.server, false,
                UserType.STUDENT.code, userIds, force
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

    override fun setUserIds(ids: List<Long>) {
        userIds = ids
    }

    override fun getUserIds(): List<Long> = userIds

    override fun retry(force: Boolean) {
        request.value = force
    }

    override fun navigateToGivePoints(dataAccessId: Long, studentIds: List<Long>, students: List<Parcelable>, reasonId: Long) {
        destinations.postValue(KudosAssignPointsFragmentIntent(
            KudosAwardArgs(dataAccessId, studentIds, students, reasonId, null, false, false)))
    }

    override fun navigateToDeductPoints(dataAccessId: Long, studentIds: List<Long>, students: List<Parcelable>, reasonId: Long) {
        destinations.postValue(KudosAssignPointsFragmentIntent(
            KudosAwardArgs(dataAccessId, studentIds, students, reasonId, null, true, false)))
    }

    override fun navigateToAwardBadges(dataAccessId: Long, studentIds: List<Long>, students: List<Parcelable>, reasonId: Long) {
        destinations.postValue(KudosAssignBadgeFragmentIntent(
            BadgeAssignmentArguments(dataAccessId, studentIds, students, reasonId, null)))
    }

    override fun navigateToStudentProfile(dataAccessId: Long, classGroup: ClassGroup, student: KudosClassStudent) {
        val user = User().apply {
            id = student.id
            forename = student.forename
            surname = student.surname
            avatar = student.avatar
        }
        destinations.postValue(KudosStudentProfileFragmentIntent(
            BehaviourPointsNavArgs(dataAccessId, false, false, classGroup.id, user)))
    }
}
