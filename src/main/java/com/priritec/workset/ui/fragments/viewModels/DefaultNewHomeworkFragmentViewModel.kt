/*
 * Backs the new homework form with a fixed set of Reloadable LiveData fields, one for each list
 * the form shows. Each is fed by a retry call that asks the repository set for that list and swaps
 * in the new load, so the fragment observes the same object throughout. Every retry and save
 * returns at once when its repository has not been set, and loads start only while someone is
 * signed in. Create, draft and update turn the form's values into an Assignment or an argument
 * list and forward the repository's answers through relays into the matching SingleLiveEvent;
 * onCleared detaches those relays.
 */
package com.priritec.workset.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.repository3.AssignmentRepository
import app.repository3.ClassGroupRepository
import app.repository3.DueDateRepository
import app.repository3.GradeRepository
import app.repository3.MarkingSchemeRepository
import app.repository3.PostRepository
import app.repository3.SubjectsRepository
import app.repository3.SubmissionMethodsRepository
import com.priritec.workset.ui.fragments.contracts.NewHomeworkFragmentContract
import java.util.Date
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent

/**
 * View model of the new homework form. Each list the form offers is its own LiveData, reloaded on
 * its own by the matching retry call from the repository set for it; saving reports through the
 * single-shot events.
 */
@Keep
class DefaultNewHomeworkFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), NewHomeworkFragmentContract.ViewModel {

    /**
     * Passed as the first argument of most repository calls here; no method in this class changes
     * it.
     */
    override var dataAccessId: Long = 0

    /**
     * Each repository is set by the fragment and may stay null, and the retry or save that needs
     * it then returns at once.
     */
    private var usersRepository: PostRepository? = null
    private var assignmentsRepository: AssignmentRepository? = null
    private var attachmentsRepository: GradeRepository? = null
    private var classGroupsRepository: ClassGroupRepository? = null
    private var subjectsRepository: SubjectsRepository? = null
    private var markingSchemesRepository: MarkingSchemeRepository? = null
    private var submissionMethodsRepository: SubmissionMethodsRepository? = null
    private var lessonOccurrencesRepository: DueDateRepository? = null

    /**
     * Each is handed out once through its getter, and its source is swapped in place on each
     * retry.
     */
    private val assignment = Reloadable()
    private val attachments = Reloadable()
    private val assignmentDraft = Reloadable()
    private val subjects = Reloadable()
    private val classGroups = Reloadable()
    private val markingSchemes = Reloadable()
    private val submissionMethods = Reloadable()
    private val students = Reloadable()
    private val issuedOnLessonOccurrences = Reloadable()
    private val dueOnLessonOccurrences = Reloadable()

    /**
     * Single-shot results of the three saves, fed only through forward.
     */
    private val createAssignment = SingleLiveEvent()
    private val createAssignmentDraft = SingleLiveEvent()
    private val updateAssignment = SingleLiveEvent()

    /**
     * Keyed by event, this holds the relay feeding that event and the no-op observer keeping the
     * relay active, so forward and onCleared can detach them.
     */
    private val relays = HashMap<SingleLiveEvent, Pair<MediatorLiveData<Any?>, Observer<Any?>>>()

    override fun setUsersRepository(usersRepository: PostRepository?) { this.usersRepository = usersRepository }
    override fun getUsersRepository(): PostRepository? = usersRepository
    override fun setAssignmentsRepository(assignmentsRepository: AssignmentRepository?) { this.assignmentsRepository = assignmentsRepository }
    override fun getAssignmentsRepository(): AssignmentRepository? = assignmentsRepository
    override fun setAttachmentsRepository(attachmentsRepository: GradeRepository?) { this.attachmentsRepository = attachmentsRepository }
    override fun getAttachmentsRepository(): GradeRepository? = attachmentsRepository
    override fun setClassGroupsRepository(classGroupsRepository: ClassGroupRepository?) { this.classGroupsRepository = classGroupsRepository }
    override fun getClassGroupsRepository(): ClassGroupRepository? = classGroupsRepository
    override fun setSubjectsRepository(subjectsRepository: SubjectsRepository?) { this.subjectsRepository = subjectsRepository }
    override fun getSubjectsRepository(): SubjectsRepository? = subjectsRepository
    override fun setMarkingSchemesRepository(markingSchemesRepository: MarkingSchemeRepository?) { this.markingSchemesRepository = markingSchemesRepository }
    override fun getMarkingSchemesRepository(): MarkingSchemeRepository? = markingSchemesRepository
    override fun setSubmissionMethodsRepository(submissionMethodsRepository: SubmissionMethodsRepository?) { this.submissionMethodsRepository = submissionMethodsRepository }
    override fun getSubmissionMethodsRepository(): SubmissionMethodsRepository? = submissionMethodsRepository
    override fun setLessonOccurrencesRepository(lessonOccurrencesRepository: DueDateRepository?) { this.lessonOccurrencesRepository = lessonOccurrencesRepository }
    override fun getLessonOccurrencesRepository(): DueDateRepository? = lessonOccurrencesRepository

    override fun getAssignment(): LiveData<*> = assignment
    override fun getAttachments(): LiveData<*> = attachments
    override fun getAssignmentDraft(): LiveData<*> = assignmentDraft
    override fun getSubjects(): LiveData<*> = subjects
    override fun getClassGroups(): LiveData<*> = classGroups
    override fun getMarkingSchemes(): LiveData<*> = markingSchemes
    override fun getSubmissionMethods(): LiveData<*> = submissionMethods
    override fun getStudents(): LiveData<*> = students
    override fun getIssuedOnLessonOccurrences(): LiveData<*> = issuedOnLessonOccurrences
    override fun getDueOnLessonOccurrences(): LiveData<*> = dueOnLessonOccurrences
    override fun getObservableCreateAssignment(): SingleLiveEvent = createAssignment
    override fun getObservableCreateAssignmentDraft(): SingleLiveEvent = createAssignmentDraft
    override fun getObservableUpdateAssignment(): SingleLiveEvent = updateAssignment

    /** Runs [load] for the signed-in user; with nobody signed in nothing is loaded. */
    private fun request(load: (UserRequestData) -> LiveData<*>?): LiveData<*>? =
        getUserRequestData()?.let(load)

    override fun retryAssignment(assignmentType: String, assignmentId: Long, forceRefresh: Boolean) {
        val repository = assignmentsRepository ?: return
        // When request yields null because nobody is signed in, load ignores it and the list keeps
        // its last value.
        assignment.load(request {
            repository.observeAssignmentList(dataAccessId, it.user, it.account, it.server, false, assignmentType, assignmentId, forceRefresh)
        })
    }

    override fun retryAssignmentDraft(draftKey: String, forceRefresh: Boolean) {
        val repository = assignmentsRepository ?: return
        assignmentDraft.load(request {
            repository.observeAssignments(dataAccessId, it.user, it.account, it.server, false, draftKey, forceRefresh)
        })
    }

    override fun retrySubjects(forceRefresh: Boolean) {
        val repository = subjectsRepository ?: return
        subjects.load(request {
            // Subjects use the signed-in user's school id instead of dataAccessId.
            repository.observeReminders(it.user.schoolId, it.user, it.account, it.server, false, forceRefresh)
        })
    }

    override fun retryClassGroups(forceRefresh: Boolean) {
        val repository = classGroupsRepository ?: return
        classGroups.load(request {
            // Both dataAccessId and the user's school id are passed.
            repository.observeNotificationSettings(dataAccessId, it.user, it.account, it.server, false, it.user.schoolId, forceRefresh)
        })
    }

    override fun retryStudents(classGroupIds: List<Long>, forceRefresh: Boolean) {
        val repository = usersRepository ?: return
        // The students of the first class group; none is asked for without a class group.
        val classGroupId = classGroupIds.firstOrNull() ?: return
        // For class group ids [10, 20], only the students of 10 are asked for.
        students.load(request {
            repository.observePosts(dataAccessId, it.user, it.account, it.server, false, null, classGroupId, forceRefresh)
        })
    }

    override fun retryMarkingSchemes(forceRefresh: Boolean) {
        val repository = markingSchemesRepository ?: return
        markingSchemes.load(request {
            repository.observeProfiles(dataAccessId, it.user, it.account, it.server, false, forceRefresh)
        })
    }

    override fun retrySubmissionMethods(forceRefresh: Boolean) {
        val repository = submissionMethodsRepository ?: return
        submissionMethods.load(request {
            repository.observeMessages(dataAccessId, it.user, it.account, it.server, false, forceRefresh)
        })
    }

    override fun retryIssuedOnLessonOccurrences(classGroupId: Long, date: Date, forceRefresh: Boolean) {
        val repository = lessonOccurrencesRepository ?: return
        // Issued-on and due-on lists make the same call with the same kind of arguments; only the
        // field that receives the answer differs, so each picker keeps its own list.
        issuedOnLessonOccurrences.load(request {
            repository.observeDueDates(dataAccessId, it.user, it.account, it.server, false, classGroupId, date, forceRefresh)
        })
    }

    override fun retryDueOnLessonOccurrences(classGroupId: Long, date: Date, forceRefresh: Boolean) {
        val repository = lessonOccurrencesRepository ?: return
        dueOnLessonOccurrences.load(request {
            repository.observeDueDates(dataAccessId, it.user, it.account, it.server, false, classGroupId, date, forceRefresh)
        })
    }

    override fun retryAttachments(assignmentType: String, attachmentIds: List<Long>, forceRefresh: Boolean) {
        val repository = attachmentsRepository ?: return
        attachments.load(request {
            repository.saveGrades(dataAccessId, it.user, it.account, it.server, false, assignmentType, attachmentIds, forceRefresh)
        })
    }

    override fun createAssignmentDraft(
        schoolId: Long, assignmentType: String, title: String, description: String, subjectId: Long, subject: String?,
        classYear: String?, classGroupName: String?, purpose: String?, markingSchemeId: Long, submissionType: String?,
        submissionMethodId: Long, duration: Double, durationUnit: String?, issuedOn: Date?, issuedOnLessonId: Long,
        dueOn: Date?, dueOnLessonId: Long, classGroupIds: List<Long>, studentIds: List<Long>, teacherIds: List<Long>,
        attachmentIds: List<Long>
    ) {
        // A draft is saved as a new assignment with id 0 and no web links, and it is marked as a
        // draft before sending; its answers go to createAssignmentDraft.
        val draft = assignmentOf(
            0L, schoolId, assignmentType, title, description, subject, classYear, classGroupName, purpose,
            markingSchemeId, submissionType, submissionMethodId, duration, durationUnit, issuedOn, issuedOnLessonId,
            dueOn, dueOnLessonId, classGroupIds, studentIds, attachmentIds, emptyList()
        ).apply { isDraft = true }
        save(createAssignmentDraft, draft)
    }

    override fun createAssignment(
        assignmentId: Long, schoolId: Long, assignmentType: String, title: String, description: String, subjectId: Long,
        subject: String?, classYear: String?, classGroupName: String?, purpose: String?, markingSchemeId: Long,
        submissionType: String?, submissionMethodId: Long, duration: Double, durationUnit: String?, issuedOn: Date?,
        issuedOnLessonId: Long, dueOn: Date?, dueOnLessonId: Long, classGroupIds: List<Long>, studentIds: List<Long>,
        teacherIds: List<Long>, attachmentIds: List<Long>, webLinkIds: List<Long>
    ) {
        // Unlike the draft, the given id and web links are kept, and the first teacher id becomes
        // teacherId, or 0 when the list is empty.
        save(
            createAssignment,
            assignmentOf(
                assignmentId, schoolId, assignmentType, title, description, subject, classYear, classGroupName, purpose,
                markingSchemeId, submissionType, submissionMethodId, duration, durationUnit, issuedOn, issuedOnLessonId,
                dueOn, dueOnLessonId, classGroupIds, studentIds, attachmentIds, webLinkIds
            ).apply { teacherId = teacherIds.firstOrNull() ?: 0L }
        )
    }

    override fun updateAssignment(
        assignmentId: Long, schoolId: Long, assignmentType: String, title: String, description: String, subjectId: Long,
        subject: String?, classYear: String?, classGroupName: String?, purpose: String?, markingSchemeId: Long,
        submissionType: String?, submissionMethodId: Long, duration: Double, durationUnit: String?, issuedOn: Date?,
        issuedOnLessonId: Long, dueOn: Date?, dueOnLessonId: Long, classGroupIds: List<Long>, studentIds: List<Long>,
        teacherIds: List<Long>, attachmentIds: List<Long>, webLinkIds: List<Long>
    ) {
        val repository = assignmentsRepository ?: return
        // An update goes through saveAssignmentDetails instead of an Assignment entity. The first
        // class group id (0 if none) and the remaining ids are passed separately, and missing
        // dates are passed as 0 millis; for class groups [10, 20, 30] that is 10 and [20, 30].
        // With nobody signed in, nothing is sent and no event fires.
        val source = request {
            repository.saveAssignmentDetails(
                dataAccessId, it.user, it.account, it.server, false, assignmentId, assignmentType, title, description,
                classGroupIds.firstOrNull() ?: 0L, subject, markingSchemeId, submissionMethodId, duration,
                durationUnit, issuedOn?.time ?: 0L, issuedOnLessonId, dueOnLessonId, dueOn?.time ?: 0L,
                attachmentIds, webLinkIds, emptyList<Long>(), studentIds, classGroupIds.drop(1)
            )
        } ?: return
        forward(source, updateAssignment)
    }

    /**
     * Shared by draft and create, this sends the entity through observeAssignment and forwards the
     * answers to the given event. It returns with no event when the repository is unset or nobody
     * is signed in.
     */
    private fun save(event: SingleLiveEvent, assignment: Assignment) {
        val repository = assignmentsRepository ?: return
        val source = request {
            repository.observeAssignment(dataAccessId, it.user, it.account, it.server, false, assignment)
        } ?: return
        forward(source, event)
    }

    /** Hands each result of [source] on to [event] until the next save for [event] or until cleared. */
    private fun forward(source: LiveData<*>, event: SingleLiveEvent) {
        // A second save for the same event detaches the first relay, and once its last observer is
        // gone the mediator stops listening to the earlier source, so only the newest save's
        // answers reach the event.
        relays.remove(event)?.let { (old, oldObserver) -> old.removeObserver(oldObserver) }
        val relay = MediatorLiveData<Any?>()
        // Every value the source emits is passed on without filtering.
        relay.addSource(source) { result ->
            event.setValue(result)
        }
        // The observer does nothing; observing forever makes the mediator active, so its source is
        // observed without a lifecycle owner.
        val observer = Observer<Any?> { }
        relay.observeForever(observer)
        relays[event] = relay to observer
    }

    override fun onCleared() {
        // Removing each relay's observer lets it drop its source, so a save that finishes after
        // the screen closes no longer reaches the events.
        relays.values.forEach { (relay, observer) -> relay.removeObserver(observer) }
        relays.clear()
        super.onCleared()
    }

    /**
     * Builds the entity sent by save, writing the id lists as bracketed, comma-separated text.
     */
    private fun assignmentOf(
        assignmentId: Long, schoolId: Long, assignmentType: String, title: String, description: String, subject: String?,
        classYear: String?, classGroupName: String?, purpose: String?, markingSchemeId: Long, submissionType: String?,
        submissionMethodId: Long, duration: Double, durationUnit: String?, issuedOn: Date?, issuedOnLessonId: Long,
        dueOn: Date?, dueOnLessonId: Long, classGroupIds: List<Long>, studentIds: List<Long>,
        attachmentIds: List<Long>, webLinkIds: List<Long>
    ): Assignment = Assignment.create().also {
        it.id = assignmentId
        it.schoolId = schoolId
        it.assignmentType = assignmentType
        it.title = title
        it.description = description
        it.subject = subject
        it.classYear = classYear
        it.classGroupName = classGroupName
        // The first class group is the main one: for [10, 20, 30], classGroupId is 10 and the
        // additional text is [20,30], while an empty list gives 0 and [].
        it.classGroupId = classGroupIds.firstOrNull() ?: 0L
        it.purpose = purpose
        it.markingSchemeId = markingSchemeId
        it.submissionType = submissionType
        // An id of 0 means none was chosen and is stored as null; the same holds for both lesson
        // occurrence ids.
        it.submissionMethodId = submissionMethodId.takeIf { id -> id != 0L }
        it.duration = duration
        // A missing unit is stored as an empty string.
        it.durationUnits = durationUnit ?: ""
        // A missing date is stored as 0 millis.
        it.issuedAt = issuedOn?.time ?: 0L
        it.issuedOnLessonOccurrenceId = issuedOnLessonId.takeIf { id -> id != 0L }
        it.dueOn = dueOn?.time ?: 0L
        it.dueOnLessonOccurrenceId = dueOnLessonId.takeIf { id -> id != 0L }
        it.additionalClassGroupIdsInternal = classGroupIds.drop(1).joinToString(",", "[", "]")
        // Student ids [4, 5] become the text [4,5], and an empty list becomes [].
        it.partialGroupOfStudentIdsInternal = studentIds.joinToString(",", "[", "]")
        it.attachmentIdsInternal = attachmentIds.joinToString(",", "[", "]")
        it.webLinkIdsInternal = webLinkIds.joinToString(",", "[", "]")
    }

    /** A LiveData whose source is swapped on each reload, so observers keep one object. */
    private class Reloadable : MediatorLiveData<Any?>() {
        private var source: LiveData<*>? = null

        /**
         * A null load is ignored and the current source stays attached.
         */
        fun load(next: LiveData<*>?) {
            next ?: return
            // Detaching the previous source keeps an older, slower load from overwriting the newer
            // one.
            source?.let { removeSource(it) }
            source = next
            addSource(next) { value = it }
        }
    }
}
