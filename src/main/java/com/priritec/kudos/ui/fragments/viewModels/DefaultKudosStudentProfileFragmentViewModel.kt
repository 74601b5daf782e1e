/*
 * Chains three repository loads through nested switchMaps: the student by id, then that student's
 * praise summary via studentsWithSummaries, then the class groups of the student's school. The
 * last step picks the classes to show, collects their student ids and stores them in studentIds as
 * well as in the ClassStudentSelection it emits. Each retry restarts the whole chain and reads
 * studentId and classGroupId as they are at that moment, so the setters must be called first. Each
 * repository is read with !! and must be set before the chain reaches it.
 */
package com.priritec.kudos.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.kudos3.ReminderQueries
import app.repository3.NotificationSettingsRepository
import app.repository3.PostRepository
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.contracts.KudosStudentProfileFragmentContract
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * Loads one student with their praise summary, then the school's classes: the students of the
 * class the profile was opened from (or of the student's own classes) are the set the leaderboard
 * and the badges are shown for.
 */
@Keep
class DefaultKudosStudentProfileFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), KudosStudentProfileFragmentContract.ViewModel {

    private var usersRepository: PostRepository? = null
    private var studentPraiseSummariesRepository: ReminderQueries? = null
    private var classGroupsRepository: NotificationSettingsRepository? = null

    override var dataAccessId: Long = 0

    /**
     * 0 means no student; a request while it is 0 yields an error result without loading.
     */
    private var studentId: Long = 0
    private var studentIds: List<Long> = emptyList()
    /**
     * 0 means no single class was chosen, so every class that contains the student is used.
     */
    private var classGroupId: Long = 0

    private val request = MutableLiveData<Boolean>()

    @Suppress("UNCHECKED_CAST")
    private val dataSet: LiveData<RepositoryResult<ClassStudentSelection>> = request.switchMap { force ->
        val data = getUserRequestData()
        // With no user request data or no student, the result is an error under the profiles load
        // key, with no data.
        if (data == null || studentId == 0L) {
            MutableLiveData(RepositoryResult.error("profiles_repository_load", null))
        } else {
            (usersRepository!!.savePosts(
                data.dataAccessId, data.user, data.account, data.server, false,
                UserType.STUDENT.code, listOf(studentId), force
            ) as LiveData<RepositoryResult<Any?>>).switchMap { users ->
                val student = (users.data as? List<*>)?.filterIsInstance<User>()?.firstOrNull { it.id == studentId }
                // Only studentId was requested, so the first joined student is taken as the
                // profile's; student is the matching User found by id.
                studentsWithSummaries(users, studentPraiseSummariesRepository!!, data, force).switchMap { students ->
                    val classStudent = students.data?.firstOrNull()
                    // Until users and summaries have both succeeded and the student was found, the
                    // chain stops here and passes on the status with no data; a success whose
                    // student is missing therefore arrives as SUCCESS with null data.
                    if (students.status != RepositoryResult.Status.SUCCESS || classStudent == null || student == null) {
                        MutableLiveData(RepositoryResult(students.status, null, students.resultCode, students.isForced))
                    } else {
                        (classGroupsRepository!!.observeNotificationSettings(
                            data.dataAccessId, data.user, data.account, data.server, false, student.schoolId, force
                        ) as LiveData<RepositoryResult<Any?>>).map { groups ->
                            val classes = (groups.data as? List<*>)?.filterIsInstance<ClassGroup>().orEmpty()
                            // Example: with classGroupId 0 and student 7 in classes A (7, 8) and B
                            // (7, 9), both classes are shown; with classGroupId 5, only class 5 is
                            // shown, even if it lacks student 7.
                            val shown = if (classGroupId != 0L) classes.filter { it.id == classGroupId }
                                else classes.filter { studentId in it.getStudentIds() }
                            // Continuing the example, the ids become 7, 8, 9 after distinct; if no
                            // class matched, the list is just 7.
                            val ids = shown.flatMap { it.getStudentIds() }.ifEmpty { listOf(studentId) }.distinct()
                            // The student is shown once the classes have answered, whether or not
                            // they could be loaded.
                            val status = if (groups.status == RepositoryResult.Status.LOADING)
                                RepositoryResult.Status.LOADING else RepositoryResult.Status.SUCCESS
                            // Written inside map, so it changes only while dataSet is observed and
                            // the class groups emit; until then getStudentIds returns what
                            // setStudentIds last stored.
                            studentIds = ids
                            RepositoryResult(status, ClassStudentSelection(classStudent, ids, student.schoolId),
                                students.resultCode, students.isForced)
                        }
                    }
                }
            }
        }
    }

    override fun getDataSet(): LiveData<RepositoryResult<ClassStudentSelection>> = dataSet

    override fun getUsersRepository(): PostRepository? = usersRepository

    override fun setUsersRepository(repository: PostRepository) {
        usersRepository = repository
    }

    override fun getStudentPraiseSummariesRepository(): ReminderQueries? = studentPraiseSummariesRepository

    override fun setStudentPraiseSummariesRepository(repository: ReminderQueries) {
        studentPraiseSummariesRepository = repository
    }

    override fun getClassGroupsRepository(): NotificationSettingsRepository? = classGroupsRepository

    override fun setClassGroupsRepository(repository: NotificationSettingsRepository) {
        classGroupsRepository = repository
    }

    override fun getStudentId(): Long = studentId

    override fun setStudentId(studentId: Long) {
        this.studentId = studentId
    }

    override fun getStudentIds(): List<Long> = studentIds

    override fun setStudentIds(studentIds: List<Long>) {
        this.studentIds = studentIds
    }

    override fun getClassGroupId(): Long = classGroupId

    override fun setClassGroupId(classGroupId: Long) {
        this.classGroupId = classGroupId
    }

    override fun retry(force: Boolean) {
        request.value = force
    }
}
