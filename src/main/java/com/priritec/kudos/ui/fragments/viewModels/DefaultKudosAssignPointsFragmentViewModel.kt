/*
 * Turns the base student list into points items and serves three loads driven by requests: the
 * day's points policy, the school's kudos info and the result of sending one kudos event.
 * policyRequest and infoRequest each feed a switchMap, so a retry call replaces the load in
 * flight, and the lambda reads schoolId and the repositories at the moment it runs. addKudosEvent
 * builds one KudosEvent for all the chosen students and seeds each student's item from the list
 * currently shown. It then reports the whole list through one MediatorLiveData at each state of
 * the send. The repositories stay null until their setters run, and each load path dereferences
 * them with !!, so they have to be injected first.
 */
package com.priritec.kudos.ui.fragments.viewModels

import android.AppEnvironment
import android.os.Bundle
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.kudos3.CountQueries
import app.kudos3.ItemQueries
import app.kudos3.KudosEventAggregate
import app.kudos3.KudosQueries
import app.kudos3.ListQueries
import app.kudos3.SchoolKudosInfo
import app.kudos3.StatusQueries
import app.kudos3.UserItemQueries
import app.repository3.ProfileRepository
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.contracts.KudosAssignPointsFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosAssignPointsBehaviourPolicy
import com.priritec.kudos.ui.fragments.models.data.KudosAssignPointsItem
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.KudosEvent
import uk.co.pelrevan.android.db.entities.KudosLookup
import uk.co.pelrevan.android.db.entities.KudosReason
import uk.co.pelrevan.android.db.entities.User
import java.util.Date

/**
 * The assign points screen's view model: the students the points are for (with their points, from
 * their praise summaries), the teacher's points policy for the day, the school's kudos lookups, and
 * the kudos event sent for the students, whose items come back completed (or failed) with the
 * points added to their totals.
 */
@Keep
class DefaultKudosAssignPointsFragmentViewModel(app: AppEnvironment) :
    KudosStudentListViewModel(app), KudosAssignPointsFragmentContract.ViewModel {

    override var dataAccessId: Long = 0

    /**
     * Read by the policy and info lambdas when they run; it is 0 until setSchoolId is called.
     */
    private var schoolId: Long = 0

    private var profilesRepository: ProfileRepository? = null
    private var kudosReasonsRepository: StatusQueries? = null
    private var studentPraisesRepository: ItemQueries? = null
    private var kudosReportEntriesRepository: UserItemQueries? = null
    private var kudosSettingsRepository: ListQueries? = null
    private var kudosEventsRepository: KudosQueries? = null
    private var schoolKudosInfosRepository: CountQueries? = null

    /**
     * Follows the base data set, so each reload of the students is converted again. A null list
     * stays null.
     */
    private val students: LiveData<RepositoryResult<List<KudosAssignPointsItem>>> = getDataSet().map { result ->
        result.mapData { list -> list?.map { it.toAssignPointsItem() } }
    }

    /**
     * Holds the start millis, end millis and force flag. Nothing loads until retryBehaviourPolicy
     * sets a value.
     */
    private val policyRequest = MutableLiveData<Triple<Long, Long, Boolean>>()

    /**
     * Each new request runs the lambda again, and switchMap drops the previous load.
     */
    private val behaviourPolicy: LiveData<RepositoryResult<KudosAssignPointsBehaviourPolicy>> =
        policyRequest.switchMap { (startMillis, endMillis, force) ->
            requestRepositoryLiveData("kudos_settings_repository_load") { data ->
                kudosPolicy(kudosSettingsRepository!!, kudosReportEntriesRepository!!, data, schoolId,
                    startMillis, endMillis, force) { settings, report ->
                    KudosAssignPointsBehaviourPolicy().apply {
                        // Missing settings mean no limit is set and the limit is 0. A missing
                        // report means 0 assigned. For example, a positive limit of 50 with 20
                        // points summed in the range gives positivePointsLimit 50 and
                        // positivePointsAssigned 20.
                        positivePointsLimitSet = settings?.positivePointsLimitSet ?: false
                        positivePointsLimit = settings?.positivePointsLimit ?: 0
                        negativePointsLimitSet = settings?.negativePointsLimitSet ?: false
                        negativePointsLimit = settings?.negativePointsLimit ?: 0
                        positivePointsAssigned = report?.positivePointsSumInRange ?: 0
                        negativePointsAssigned = report?.negativePointsSumInRange ?: 0
                    }
                }
            }
        }

    /**
     * Carries only the force flag; the school comes from the schoolId field.
     */
    private val infoRequest = MutableLiveData<Boolean>()

    /**
     * The repository's result is cast unchecked to a SchoolKudosInfo result, so a different data
     * type would only fail where the data is read.
     */
    @Suppress("UNCHECKED_CAST")
    private val schoolKudosInfo: LiveData<RepositoryResult<SchoolKudosInfo>> = infoRequest.switchMap { force ->
        requestRepositoryLiveData("school_kudos_infos_repository_load") { data ->
            schoolKudosInfosRepository!!.observeCount(data.dataAccessId, data.user, data.account, data.server,
                false, schoolId, force) as LiveData<RepositoryResult<SchoolKudosInfo>>
        }
    }

    /**
     * Every emission carries the whole list of items for one event send.
     */
    private val addKudosEvent = MediatorLiveData<RepositoryResult<List<KudosAssignPointsItem>>>()

    /**
     * Builds a new item from each student, with the net points. For example, 30 positive and 4
     * negative give a totalPoints of 26.
     */
    private fun KudosClassStudent.toAssignPointsItem() = KudosAssignPointsItem().also {
        it.id = id
        it.forename = forename
        it.surname = surname
        it.avatar = avatar
        it.studentPraiseSummaryId = studentPraiseSummaryId
        it.totalPoints = totalPositivePoints - totalNegativePoints
    }

    /**
     * Sends one kudos event for the students: the points (or, with a reason's preset points, none:
     * the reason's own) for the day it happened on, with the writeback status and activity and the
     * comment. The students' items come back as the event goes: sending, then completed with the
     * points added to their totals, or failed.
     */
    fun addKudosEvent(
        dataAccessId: Long,
        students: List<User>,
        schoolId: Long,
        reason: KudosReason?,
        date: Date,
        endDate: Date,
        attained: Boolean,
        reducedLookup: KudosLookup?,
        negativeLookup: KudosLookup?,
        comment: String?,
        writeback: Boolean,
        points: Int
    ) {
        // With no user request data, nothing is sent and nothing is emitted.
        val data = getUserRequestData() ?: return
        // The event happened on date and was recorded on endDate. The reducedLookup id becomes the
        // status id and the negativeLookup id the activity id. Each missing reason or lookup is
        // sent as 0.
        val event = KudosEvent().apply {
            happenedOnMillis = date.time
            recordedOnMillis = endDate.time
            description = comment
            isDescriptionShared = writeback
            isPositive = attained
            kudosReasonId = reason?.id ?: 0L
            kudosLookupsStatusId = reducedLookup?.id ?: 0L
            kudosLookupsActivityId = negativeLookup?.id ?: 0L
            // A points value of 0 marks the event as carrying no points of its own.
            isPointsAvailable = points != 0
            this.points = points
            // One event covers every chosen student, so one repository request serves them all.
            studentIds = students.map { it.id }
        }
        // this.students is the mapped LiveData, not the User parameter. Before the first load its
        // value is null, which gives an empty list.
        val shown = this.students.value?.data.orEmpty()
        // A student missing from the shown list starts from createEmpty. A new item is built in
        // both cases rather than reusing the shown one.
        val items = students.map { student ->
            (shown.firstOrNull { it.id == student.id } ?: KudosAssignPointsItem.createEmpty()).let { item ->
                KudosAssignPointsItem().also {
                    it.id = student.id
                    it.consume(item)
                    it.isCompleted = false
                    it.isFailed = false
                }
            }
        }
        // The points the event gives (negative when it deducts), or the reason's own points when those are sent.
        val given = (if (points != 0) points else reason?.defaultPoints ?: 0).let { if (attained) it else -kotlin.math.abs(it) }

        @Suppress("UNCHECKED_CAST")
        val sent = kudosEventsRepository!!.observeEvent(dataAccessId, data.user, data.account, data.server,
            false, event) as LiveData<RepositoryResult<Any?>>
        // Each call adds its own source and removes it when it finishes, so overlapping sends both
        // emit into the same mediator.
        addKudosEvent.addSource(sent) { result ->
            when (result.status) {
                // While sending, the items go out with both flags false and their totals
                // unchanged.
                RepositoryResult.Status.LOADING -> addKudosEvent.value = result.mapData { items }
                RepositoryResult.Status.SUCCESS -> {
                    addKudosEvent.removeSource(sent)
                    // The event id is 0 when the data is not a KudosEventAggregate or carries no
                    // event.
                    val eventId = (result.data as? KudosEventAggregate)?.kudosEvent?.id ?: 0L
                    items.forEach {
                        it.isCompleted = true
                        it.kudosEventId = eventId
                        it.pointsDiff = given
                        // Every item gets the same change. For example, a total of 26 with given
                        // -5 becomes 21.
                        it.totalPoints += given
                    }
                    addKudosEvent.value = result.mapData { items }
                }
                RepositoryResult.Status.ERROR -> {
                    addKudosEvent.removeSource(sent)
                    // On failure, each item is marked failed and its total is left as it was.
                    items.forEach { it.isFailed = true }
                    addKudosEvent.value = result.mapData { items }
                }
            }
        }
    }

    override fun getStudentsDataSet(): LiveData<RepositoryResult<List<KudosAssignPointsItem>>> = students

    override fun getObservableAddKudosEvent(): LiveData<RepositoryResult<List<KudosAssignPointsItem>>> = addKudosEvent

    override fun getBehaviourPolicy(): LiveData<RepositoryResult<KudosAssignPointsBehaviourPolicy>> = behaviourPolicy

    override fun getSchoolKudosInfo(): LiveData<RepositoryResult<SchoolKudosInfo>> = schoolKudosInfo

    /**
     * Goes through the base retry, which reloads getDataSet and therefore the students mapping.
     */
    override fun retryStudents(force: Boolean) = retry(force)

    override fun retryBehaviourPolicy(startMillis: Long, endMillis: Long, force: Boolean) {
        // A new Triple runs the policy lambda again with these bounds.
        policyRequest.value = Triple(startMillis, endMillis, force)
    }

    override fun retrySchoolKudosInfo(force: Boolean) {
        // Runs the info lambda again with the schoolId field as it is now.
        infoRequest.value = force
    }

    override fun setStudentIds(ids: List<Long>) {
        this.ids = ids
    }

    override fun getStudentIds(): List<Long> = ids

    override fun setSchoolId(id: Long) {
        schoolId = id
    }

    override fun getSchoolId(): Long = schoolId

    override fun getProfilesRepository(): ProfileRepository? = profilesRepository

    override fun setProfilesRepository(repository: ProfileRepository) {
        profilesRepository = repository
    }

    override fun getKudosReportEntriesRepository(): UserItemQueries? = kudosReportEntriesRepository

    override fun setKudosReportEntriesRepository(repository: UserItemQueries) {
        kudosReportEntriesRepository = repository
    }

    override fun getKudosSettingsRepository(): ListQueries? = kudosSettingsRepository

    override fun setKudosSettingsRepository(repository: ListQueries) {
        kudosSettingsRepository = repository
    }

    override fun getKudosEventsRepository(): KudosQueries? = kudosEventsRepository

    override fun setKudosEventsRepository(repository: KudosQueries) {
        kudosEventsRepository = repository
    }

    override fun getSchoolKudosInfosRepository(): CountQueries? = schoolKudosInfosRepository

    override fun setSchoolKudosInfosRepository(repository: CountQueries) {
        schoolKudosInfosRepository = repository
    }

    // The members below are of the screen's other version (reasons picked on the screen itself,
    // praises sent one by one, the screen opening the others); nothing calls them.

    private val kudosReasons = MutableLiveData<RepositoryResult<List<KudosReason>>>()

    private val addStudentPraises = MutableLiveData<RepositoryResult<KudosAssignPointsItem>>()

    override fun getKudosReasonsDataSet(): LiveData<RepositoryResult<List<KudosReason>>> = kudosReasons

    override fun getObservableAddStudentPraises(): LiveData<RepositoryResult<KudosAssignPointsItem>> = addStudentPraises

    override fun getKudosReasonsRepository(): StatusQueries? = kudosReasonsRepository

    override fun setKudosReasonsRepository(repository: StatusQueries) {
        kudosReasonsRepository = repository
    }

    override fun getStudentPraisesRepository(): ItemQueries? = studentPraisesRepository

    override fun setStudentPraisesRepository(repository: ItemQueries) {
        studentPraisesRepository = repository
    }

    override fun retryKudosReasons(force: Boolean) {}

    override fun navigateToCaller(cancelable: Boolean, payload: Bundle) {}

    override fun addStudentPraises(id: Long, students: List<KudosAssignPointsItem>, reason: KudosReason, points: Int) {}

    override fun navigateToGivePoints(schoolId: Long, classGroup: ClassGroup, user: User) {}

    override fun navigateToDeductPoints(schoolId: Long, classGroup: ClassGroup, user: User) {}

    override fun navigateToAwardBadges(schoolId: Long, classGroup: ClassGroup, user: User) {}

    override fun navigateToBadges(schoolId: Long, classGroup: ClassGroup, user: User) {}

    override fun navigateToPointsBreakdown(schoolId: Long, classGroup: ClassGroup, user: User) {}

    override fun navigateToLeaderboard(schoolId: Long, classGroup: ClassGroup, user: User) {}
}
