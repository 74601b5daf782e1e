/*
 * Turns the base class's student list into badge items, loads the day's badge policy on request,
 * and sends one badge per chosen student. The students list follows getDataSet() through map, so
 * it refreshes whenever retryStudents (the base retry) reloads it. The policy follows
 * policyRequest through switchMap, so each retryBehaviourPolicy call replaces the load in flight.
 * addStudentBadges adds one repository source per student to a single MediatorLiveData and removes
 * each source once it succeeds or fails. The repository setters and setSchoolId must run before
 * the policy or badges are requested, because those paths dereference the repositories with !!.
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
import app.kudos3.BadgeQueries
import app.kudos3.ListQueries
import app.kudos3.StatusQueries
import app.kudos3.UserItemQueries
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.contracts.KudosAssignBadgeFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosAssignBadgeBehaviourPolicy
import com.priritec.kudos.ui.fragments.models.data.KudosAssignBadgeItem
import uk.co.pelrevan.android.db.entities.KudosReason
import uk.co.pelrevan.android.db.entities.StudentBadge

/**
 * The assign badge screen's view model: the students the badge is for (with their points, from
 * their praise summaries), the teacher's badges policy for the day, and one student badge sent for
 * each student, whose item comes back completed (or failed).
 */
@Keep
class DefaultKudosAssignBadgeFragmentViewModel(app: AppEnvironment) :
    KudosStudentListViewModel(app), KudosAssignBadgeFragmentContract.ViewModel {

    override var dataAccessId: Long = 0

    /**
     * Read when the policy lambda runs, not when retryBehaviourPolicy is called, so setSchoolId
     * has to come first; it is 0 until then.
     */
    private var schoolId: Long = 0

    /**
     * Each repository stays null until its setter runs. Any load that reaches one through !!
     * before then throws a NullPointerException.
     */
    private var kudosReasonsRepository: StatusQueries? = null
    private var studentBadgesRepository: BadgeQueries? = null
    private var kudosReportEntriesRepository: UserItemQueries? = null
    private var kudosSettingsRepository: ListQueries? = null

    private val students: LiveData<RepositoryResult<List<KudosAssignBadgeItem>>> = getDataSet().map { result ->
        result.mapData { list ->
            list?.map { student ->
                KudosAssignBadgeItem().also {
                    it.id = student.id
                    it.forename = student.forename
                    it.surname = student.surname
                    it.avatar = student.avatar
                    it.studentPraiseSummaryId = student.studentPraiseSummaryId
                    // Net points: for example, 12 positive and 3 negative give 9. A null list in
                    // the base result stays null through mapData.
                    it.totalPoints = student.totalPositivePoints - student.totalNegativePoints
                }
            }
        }
    }

    /**
     * Holds the start millis, end millis and force flag for one policy load. It has no value, so
     * nothing loads, until retryBehaviourPolicy sets one.
     */
    private val policyRequest = MutableLiveData<Triple<Long, Long, Boolean>>()

    /**
     * Each new request value runs this lambda again, and switchMap stops forwarding the previous
     * load. The settings and report repositories are both needed here.
     */
    private val behaviourPolicy: LiveData<RepositoryResult<KudosAssignBadgeBehaviourPolicy>> =
        policyRequest.switchMap { (startMillis, endMillis, force) ->
            requestRepositoryLiveData("kudos_settings_repository_load") { data ->
                kudosPolicy(kudosSettingsRepository!!, kudosReportEntriesRepository!!, data, schoolId,
                    startMillis, endMillis, force) { settings, report ->
                    KudosAssignBadgeBehaviourPolicy().apply {
                        // When settings or the report are missing, the fields fall back to no
                        // limit set, a limit of 0 and 0 assigned. For example, a limit of 5 with 2
                        // badges counted in the range gives badgesLimit 5 and badgesAssigned 2.
                        badgesLimitSet = settings?.badgesLimitSet ?: false
                        badgesLimit = settings?.badgesLimit ?: 0
                        badgesAssigned = report?.badgesCountInRange ?: 0
                    }
                }
            }
        }

    /**
     * Shared by every addStudentBadges call. Sources from an earlier call that are still pending
     * keep emitting into it alongside the new ones.
     */
    private val addStudentBadge = MediatorLiveData<RepositoryResult<KudosAssignBadgeItem>>()

    /**
     * Sends the badge to each student (for the reason, when there is one), as the signed-in staff
     * member. Each student's item comes back as its badge goes: sending, then completed or failed.
     */
    fun addStudentBadges(studentId: Long, items: List<KudosAssignBadgeItem>, periodId: Long, reason: KudosReason?, badgeId: Long) {
        // With no user request data, nothing is sent and nothing is emitted.
        val data = getUserRequestData() ?: return
        // Builds a new item and a new StudentBadge for each student. The passed items are only
        // read, through consume.
        for (student in items) {
            val item = KudosAssignBadgeItem().also {
                it.id = student.id
                it.consume(student)
                // badgeId and reasonId are set after consume, so they take this call's values
                // whatever consume copied. A null reason is sent as 0.
                it.badgeId = badgeId
                it.reasonId = reason?.id ?: 0L
                it.isCompleted = false
                it.isFailed = false
            }
            val studentBadge = StudentBadge().apply {
                staffMemberId = data.user.id
                this.studentId = student.id
                kudosReasonId = reason?.id ?: 0L
                this.badgeId = badgeId
            }
            // The same studentId argument goes to every call; each badge's own student is carried
            // in studentBadge.
            @Suppress("UNCHECKED_CAST")
            val sent = studentBadgesRepository!!.observeBadge(studentId, data.user, data.account, data.server,
                false, studentBadge) as LiveData<RepositoryResult<StudentBadge?>>
            // The listener captures this iteration's item and source, so every student's result
            // updates only its own item.
            addStudentBadge.addSource(sent) { result ->
                when (result.status) {
                    // LOADING changes no flag but still falls through to the emission below, with
                    // both flags false.
                    RepositoryResult.Status.LOADING -> {}
                    RepositoryResult.Status.SUCCESS -> {
                        // Removing the source stops any further emissions of a request that has
                        // finished.
                        addStudentBadge.removeSource(sent)
                        item.isCompleted = true
                    }
                    RepositoryResult.Status.ERROR -> {
                        addStudentBadge.removeSource(sent)
                        item.isFailed = true
                    }
                }
                // Emits after every status, so observers see one emission for each state of each
                // student's badge.
                addStudentBadge.value = result.mapData { item }
            }
        }
    }

    override fun getStudentsDataSet(): LiveData<RepositoryResult<List<KudosAssignBadgeItem>>> = students

    override fun getObservableAddStudentBadges(): LiveData<RepositoryResult<KudosAssignBadgeItem>> = addStudentBadge

    override fun getBehaviourPolicy(): LiveData<RepositoryResult<KudosAssignBadgeBehaviourPolicy>> = behaviourPolicy

    /**
     * Goes through the base retry, which drives getDataSet and therefore the students mapping.
     */
    override fun retryStudents(force: Boolean) = retry(force)

    override fun retryBehaviourPolicy(startMillis: Long, endMillis: Long, force: Boolean) {
        // A new Triple runs the policy lambda again with these bounds.
        policyRequest.value = Triple(startMillis, endMillis, force)
    }

    override fun setStudentIds(ids: List<Long>) {
        this.ids = ids
    }

    override fun getStudentIds(): List<Long> = ids

    override fun setSchoolId(id: Long) {
        schoolId = id
    }

    override fun getSchoolId(): Long = schoolId

    override fun getStudentBadgesRepository(): BadgeQueries? = studentBadgesRepository

    override fun setStudentBadgesRepository(repository: BadgeQueries) {
        studentBadgesRepository = repository
    }

    override fun getKudosReportEntriesRepository(): UserItemQueries? = kudosReportEntriesRepository

    override fun setKudosReportEntriesRepository(repository: UserItemQueries) {
        kudosReportEntriesRepository = repository
    }

    override fun setKudosSetingsRepository(repository: ListQueries) {
        kudosSettingsRepository = repository
    }

    override fun getKudosReasonsRepository(): StatusQueries? = kudosReasonsRepository

    override fun setKudosReasonsRepository(repository: StatusQueries) {
        kudosReasonsRepository = repository
    }

    // The members below are of the screen's other version (reasons picked on the screen itself);
    // the presenter asks for the reasons again with the students, and nothing shows them.

    private val kudosReasons = MutableLiveData<RepositoryResult<List<KudosReason>>>()

    override fun getKudosReasonsDataSet(): LiveData<RepositoryResult<List<KudosReason>>> = kudosReasons

    override fun retryKudosReasons(force: Boolean) {}

    override fun navigateToCaller(cancelable: Boolean, payload: Bundle) {}

    override fun addStudentBadges(id: Long, students: List<KudosAssignBadgeItem>, reason: KudosReason, dateTimeStamp: Long) {}
}
