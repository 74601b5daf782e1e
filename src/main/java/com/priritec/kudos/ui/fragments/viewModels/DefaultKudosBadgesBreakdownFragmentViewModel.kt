/*
 * Builds a student's badges breakdown from two chained loads and loads the student separately.
 * retry sets request, and its switchMap observes the student's badges by studentBadgeIds; for each
 * result of that, it observes the school's badge feed and joins the two through joined.
 * retryContainer sets containerRequest, which loads the student by studentId through
 * usersRepository and keeps the first User in the result. studentBadgeIds, studentId and the three
 * repositories must be set before the matching retry, since the lambdas read them when they run
 * and dereference the repositories with !!.
 */
package com.priritec.kudos.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.kudos3.BadgeQueries
import app.repository3.BadgesRepository
import app.repository3.PostRepository
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.contracts.KudosBadgesBreakdownFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosBadgesBreakdownItem
import uk.co.pelrevan.android.db.entities.Badge
import uk.co.pelrevan.android.db.entities.StudentBadge
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * Loads a student's badges (by the student's badge ids), each joined with the school's badge it
 * awards (name, colour, icon), and the student (whose badge ids may have changed since).
 */
@Keep
class DefaultKudosBadgesBreakdownFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), KudosBadgesBreakdownFragmentContract.ViewModel {

    private var usersRepository: PostRepository? = null
    private var studentBadgesRepository: BadgeQueries? = null
    private var badgesRepository: BadgesRepository? = null

    override var dataAccessId: Long = 0

    /**
     * This is 0 until setStudentId; retryContainer loads whatever value it holds.
     */
    private var studentId = 0L

    /**
     * This is empty until setStudentBadgeIds and is read at each retry. The student's badges are
     * loaded by these ids, not by studentId.
     */
    private var studentBadgeIds: List<Long> = emptyList()

    private val request = MutableLiveData<Boolean>()

    private val containerRequest = MutableLiveData<Boolean>()

    /**
     * Each new result of the awarded badges starts a fresh feed observation, replacing the one
     * before. The feed gets false where the badges screen passes its force flag, so only the
     * student's badges follow retry's force.
     */
    @Suppress("UNCHECKED_CAST")
    private val dataSet: LiveData<RepositoryResult<List<KudosBadgesBreakdownItem>>> = request.switchMap { force ->
        requestRepositoryLiveData("student_badges_repository_load") { data ->
            (studentBadgesRepository!!.observeBadges(
                data.dataAccessId, data.user, data.account, data.server, false, studentBadgeIds, force
            ) as LiveData<RepositoryResult<Any?>>).switchMap { awarded ->
                badgesRepository!!.observeFeed(data.dataAccessId, data.user, data.account, data.server, false, false)
                    .map { badges -> joined(awarded, badges) }
            }
        }
    }

    /**
     * Only the status, result code and forced flag are carried over. The data becomes the first
     * User in the result's list, or null when there is none.
     */
    @Suppress("UNCHECKED_CAST")
    private val containerDataSet: LiveData<RepositoryResult<User>> = containerRequest.switchMap { force ->
        requestRepositoryLiveData("users_repository_load") { data ->
            (usersRepository!!.savePosts(
                data.dataAccessId, data.user, data.account, data.server, false,
                UserType.STUDENT.code, listOf(studentId), force
            ) as LiveData<RepositoryResult<Any?>>).map { result ->
                RepositoryResult(result.status, (result.data as? List<*>)?.filterIsInstance<User>()?.firstOrNull(),
                    result.resultCode, result.isForced)
            }
        }
    }

    /**
     * Each awarded badge with its badge's name, colour and icon; newest first. Still loading while
     * the school's badges are.
     */
    private fun joined(awarded: RepositoryResult<Any?>, badgesResult: RepositoryResult<*>): RepositoryResult<List<KudosBadgesBreakdownItem>> {
        // Data that is not a list gives an empty list of badges, and likewise an empty list of
        // items.
        val badges = (badgesResult.data as? List<*>)?.filterIsInstance<Badge>().orEmpty()
        val items = (awarded.data as? List<*>)?.filterIsInstance<StudentBadge>().orEmpty()
            .sortedByDescending { it.createdAt }
            .map { studentBadge ->
                val badge = badges.firstOrNull { it.id == studentBadge.badgeId }
                KudosBadgesBreakdownItem().apply {
                    id = studentBadge.id
                    badgeId = studentBadge.badgeId
                    badgeName = badge?.name.orEmpty()
                    description = studentBadge.description
                    color = badge?.color.orEmpty()
                    icon = badge?.icon.orEmpty()
                    staffMemberTitle = studentBadge.staffMemberTitle
                    staffMemberSurname = studentBadge.staffMemberSurname
                    createdAt = studentBadge.createdAt
                }
            }
        // For example, awarded SUCCESS with the feed LOADING gives LOADING, awarded ERROR with the
        // feed SUCCESS gives ERROR, and a feed ERROR with awarded SUCCESS gives SUCCESS with empty
        // badge fields.
        val status = if (badgesResult.status == RepositoryResult.Status.LOADING) RepositoryResult.Status.LOADING else awarded.status
        // The result code and forced flag always come from the awarded badges' result.
        return RepositoryResult(status, items, awarded.resultCode, awarded.isForced)
    }

    override fun getDataSet(): LiveData<RepositoryResult<List<KudosBadgesBreakdownItem>>> = dataSet

    override fun getContainerDataSet(): LiveData<RepositoryResult<User>> = containerDataSet

    override fun getUsersRepository(): PostRepository? = usersRepository

    override fun getStudentBadgesRepository(): BadgeQueries? = studentBadgesRepository

    override fun getBadgesRepository(): BadgesRepository? = badgesRepository

    override fun setUsersRepository(repository: PostRepository) {
        usersRepository = repository
    }

    override fun setStudentBadgesRepository(repository: BadgeQueries) {
        studentBadgesRepository = repository
    }

    override fun setBadgesRepository(repository: BadgesRepository) {
        badgesRepository = repository
    }

    override fun setStudentId(id: Long) {
        studentId = id
    }

    override fun getStudentId(): Long = studentId

    override fun setStudentBadgeIds(ids: List<Long>) {
        studentBadgeIds = ids
    }

    override fun getStudentBadgeIds(): List<Long> = studentBadgeIds

    override fun retry(force: Boolean) {
        // Runs the chained load again with the current studentBadgeIds.
        request.value = force
    }

    override fun retryContainer(force: Boolean) {
        // Reloads the student for the current studentId.
        containerRequest.value = force
    }

    /** Nothing calls this: a badge of the counts opens its own breakdown through its row's listener. */
    override fun navigateToBadgeDetails(dataAccessId: Long, studentId: Long, studentBadgeIds: List<Long>, badgeId: Long) {
    }
}
