/*
 * Keeps the whole new homework form in memory and redraws it through publish, which hands every
 * value and list to the attached HomeworkView in one bindAssignment call. Picker lists arrive
 * through observers that bindViewModel registers with observeForever on the view model's LiveData,
 * and loadData asks the view model to fetch them once a data access id is set. Edits go through
 * changed, which marks the form modified and redraws only when notify is true. A save result comes
 * back through one observer shared by create and update, which ends the progress and then either
 * shows the error or closes the form. saveState and restoreState carry the values across
 * recreation under matching keys.
 */
package app.fragments.state

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.repository3.RepositoryResult
import app.routing.ActionRouter
import app.submissions.view.HomeworkPresenter
import app.submissions.view.HomeworkPresenter.HomeworkMode
import app.submissions.view.HomeworkView
import com.priritec.workset.ui.fragments.contracts.NewHomeworkFragmentContract
import java.util.Date
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.LessonOccurrence
import uk.co.pelrevan.android.db.entities.MarkingScheme
import uk.co.pelrevan.android.db.entities.Subject
import uk.co.pelrevan.android.db.entities.SubmissionMethod
import uk.co.pelrevan.android.db.entities.WebLink
import uk.co.pelrevan.android.models.DurationUnit
import uk.co.pelrevan.android.models.SharedItem

/**
 * State of the new homework form: the values typed and picked so far, the lists the pickers offer
 * (loaded through the view model) and the flags the form shows. Every change is mirrored to the
 * attached view.
 */
class NewHomeworkPresenter : HomeworkPresenter {

    /**
     * Null until attachView; every redraw and progress call is skipped while no view is attached.
     */
    private var view: HomeworkView? = null
    /**
     * Set only by bindViewModel; loadData does nothing while it is null.
     */
    private var viewModel: NewHomeworkFragmentContract.ViewModel? = null

    /**
     * 0 means no access id yet, which loadData treats as nothing to load.
     */
    private var accessId: Long = 0
    override val dataAccessId: Long
        get() = accessId
    private var assignment: Assignment? = null
    private var mode: ActionRouter.AssignmentMode? = null
    private var homeworkMode = HomeworkMode.DEFAULT
    private var title: CharSequence? = null
    private var description: String? = null
    private var subject: Subject? = null
    private var subjects: List<Subject> = emptyList()
    private var classGroups: List<ClassGroup> = emptyList()
    private var markingScheme: MarkingScheme? = null
    private var submissionMethod: SubmissionMethod? = null
    private var submissionMethods: List<SubmissionMethod> = emptyList()
    /**
     * The id of the school's default submission method, set through setId; the submission methods
     * observer picks the entry with this id when no method is chosen yet.
     */
    private var submissionMethodId: Long = 0
    private var issuedDate: Date? = null
    private var dueDate: Date? = null
    private var issuedLessonOccurrence: LessonOccurrence? = null
    private var dueLessonOccurrence: LessonOccurrence? = null
    private var issuedOnLessonOccurrences: List<LessonOccurrence> = emptyList()
    private var dueOnLessonOccurrences: List<LessonOccurrence> = emptyList()
    private var durationUnit: DurationUnit = DurationUnit.MINUTES
    private var weight: Double = 0.0
    private val attachments = ArrayList<Attachment>()
    private val webLinks = ArrayList<WebLink>()
    private var sharedItem: SharedItem? = null
    /**
     * While true, isViewVisible reports false even when visible is set.
     */
    private var loading = false
    private var saving = false
    private var submittable = true
    private var editable = true
    private var active = false
    /**
     * Set by every edit through changed, cleared by initialize and by a successful save, and kept
     * across recreation.
     */
    private var modified = false
    private var repeating = false
    /**
     * Set by restoreState when it gets a bundle; isNew reports the inverse.
     */
    private var restored = false
    /**
     * Passed along with each progress call to the view; getPosition returns it.
     */
    private var progress = 0
    private var resetDraftState = false

    /** True once the teacher has chosen the class groups, so a loaded list does not replace them. */
    private var classGroupsSelected = false
    private var visible = false
    private var online = true

    /**
     * Keeps only the Subject entries of a loaded list and redraws; a result that carries no list
     * is ignored.
     */
    private val subjectsObserver = Observer<Any?> { result ->
        dataOf<Subject>(result)?.let { showSubjects(it, false) }
    }
    /** The teacher's class groups, the ones the selection screen offers. */
    private var availableClassGroups: List<ClassGroup> = emptyList()

    /** The marking schemes the marking scheme picker offers. */
    private var markingSchemes: List<MarkingScheme> = emptyList()

    /**
     * Stores the schemes and redraws so the marking scheme picker offers them.
     */
    private val markingSchemesObserver = Observer<Any?> { result ->
        dataOf<MarkingScheme>(result)?.let { markingSchemes = it; publish() }
    }

    /**
     * Stores the list without redrawing; it is read by getAvailableClassGroups and by the id
     * lookup in showClassGroups.
     */
    private val classGroupsObserver = Observer<Any?> { result ->
        dataOf<ClassGroup>(result)?.let { availableClassGroups = it }
    }
    private val submissionMethodsObserver = Observer<Any?> { result ->
        dataOf<SubmissionMethod>(result)?.let { methods ->
            submissionMethods = methods
            // The school's default method is picked once the list that holds it has loaded.
            if (submissionMethod == null) {
                // setSubmissionMethod goes through changed, so picking the default also marks the
                // form modified. Example: with submissionMethodId 5 and methods of ids 2 and 5,
                // the entry with id 5 is chosen; with no match nothing is chosen.
                methods.firstOrNull { it.id == submissionMethodId }?.let { setSubmissionMethod(it, false) }
            }
            publish()
        }
    }
    /**
     * Shared by the create and update results. LOADING leaves saving on; any other value ends
     * saving, then an ERROR status shows the save error and any other non-null result clears
     * modified and tells the view through onDelete. A null result only ends saving.
     */
    private val savedObserver = Observer<Any?> { result ->
        val status = (result as? RepositoryResult<*>)?.status
        if (status == RepositoryResult.Status.LOADING) {
            return@Observer
        }
        setSaving(false)
        if (status == RepositoryResult.Status.ERROR) {
            view?.showSaveError()
        } else if (result != null) {
            // Saved: the form is closed by the view.
            modified = false
            view?.onDelete()
        }
    }

    /**
     * The view model gets the id too, so its loads use it; bindViewModel copies the id over as
     * well, so either call may come first.
     */
    override fun setDataAccessId(dataAccessId: Long) {
        accessId = dataAccessId
        viewModel?.dataAccessId = dataAccessId
    }

    override fun setResetDraftState(reset: Boolean) {
        resetDraftState = reset
    }

    override fun getClassGroupsSelected(): Boolean = classGroupsSelected

    override fun setClassGroupsSelected(classGroupsSelected: Boolean) {
        this.classGroupsSelected = classGroupsSelected
    }

    override fun isOnline(): Boolean = online

    override fun setOnline(online: Boolean) {
        this.online = online
    }

    override fun isViewVisible(): Boolean = visible && !loading

    /** Sets the form back to its opening state: nothing changed yet, input open. */
    override fun initialize() {
        // Only the flags are reset; typed values and loaded lists stay as they are.
        modified = false
        saving = false
        editable = true
        publish()
    }

    /** Loads the lists the pickers offer for the data access id. */
    override fun loadData() {
        // Both a view model and a non-zero access id are needed; the lists then come back through
        // the observers registered in bindViewModel.
        val viewModel = viewModel ?: return
        if (dataAccessId == 0L) {
            return
        }
        viewModel.retrySubjects(false)
        viewModel.retryClassGroups(false)
        viewModel.retryMarkingSchemes(false)
        viewModel.retrySubmissionMethods(false)
    }

    /** Observes [viewModel] in place of the one bound before; null only lets go of that one. */
    override fun bindViewModel(viewModel: NewHomeworkFragmentContract.ViewModel?) {
        // observeForever observers are not tied to a lifecycle, so they stay registered until
        // removed here; binding null is how the old view model's LiveData lets go of this
        // presenter. savedObserver is removed from both save results it was added to.
        this.viewModel?.let { old ->
            (old.subjects as LiveData<Any?>).removeObserver(subjectsObserver)
            (old.classGroups as LiveData<Any?>).removeObserver(classGroupsObserver)
            (old.markingSchemes as LiveData<Any?>).removeObserver(markingSchemesObserver)
            (old.submissionMethods as LiveData<Any?>).removeObserver(submissionMethodsObserver)
            (old.observableCreateAssignment as LiveData<Any?>).removeObserver(savedObserver)
            (old.observableUpdateAssignment as LiveData<Any?>).removeObserver(savedObserver)
        }
        this.viewModel = viewModel
        viewModel ?: return
        // The id is set before observing, and LiveData hands a value it already holds to a new
        // observer at once, so the observers may run during this call.
        viewModel.dataAccessId = accessId
        (viewModel.subjects as LiveData<Any?>).observeForever(subjectsObserver)
        (viewModel.classGroups as LiveData<Any?>).observeForever(classGroupsObserver)
        (viewModel.markingSchemes as LiveData<Any?>).observeForever(markingSchemesObserver)
        (viewModel.submissionMethods as LiveData<Any?>).observeForever(submissionMethodsObserver)
        (viewModel.observableCreateAssignment as LiveData<Any?>).observeForever(savedObserver)
        (viewModel.observableUpdateAssignment as LiveData<Any?>).observeForever(savedObserver)
    }

    override fun attachView(homeworkView: HomeworkView) {
        // Redraws at once so a newly attached view shows the current state.
        view = homeworkView
        publish()
    }

    private fun publish() {
        // The weight is truncated to an Int here (2.7 shows as 2); the shared item goes in as a
        // list of zero or one, every DurationUnit is offered, and the second attachment list is
        // always empty.
        view?.bindAssignment(
            assignment, title, description, weight.toInt(), issuedDate, issuedOnLessonOccurrences, dueDate,
            dueOnLessonOccurrences, classGroups, markingScheme, markingSchemes, subject,
            submissionMethod, issuedLessonOccurrence, dueLessonOccurrence, subjects, submissionMethods, webLinks,
            attachments, emptyList<Attachment>(), listOfNotNull(sharedItem), DurationUnit.values().toList(),
            editable, homeworkMode, submittable
        )
    }

    /**
     * Every edit marks the form modified; notify false stores the value without a redraw, which
     * the single-argument setters use.
     */
    private fun changed(notify: Boolean) {
        modified = true
        if (notify) publish()
    }

    override fun getAttachments(): List<Attachment> = attachments

    override fun getAttachmentsList(): List<Attachment> = attachments

    /**
     * Replaces the list without marking the form modified, unlike addAttachment; entries that are
     * not Attachment are dropped.
     */
    override fun showAttachments(attachments: List<*>, animate: Boolean) {
        this.attachments.clear()
        this.attachments.addAll(attachments.filterIsInstance<Attachment>())
        publish()
    }

    override fun addAttachment(attachment: Attachment) {
        attachments.add(attachment)
        changed(true)
    }

    /**
     * Removes the first equal attachment from the form, then marks it modified and redraws.
     */
    override fun selectAttachment(attachment: Attachment) {
        attachments.remove(attachment)
        changed(true)
    }

    override fun getWebLinks(): List<WebLink> = webLinks

    override fun getWebLinksList(): List<WebLink> = webLinks

    /**
     * Replaces the links without marking the form modified, unlike addWebLink; entries that are
     * not WebLink are dropped.
     */
    override fun setWebLinks(webLinks: List<*>) {
        this.webLinks.clear()
        this.webLinks.addAll(webLinks.filterIsInstance<WebLink>())
        publish()
    }

    override fun addWebLink(webLink: WebLink) {
        webLinks.add(webLink)
        changed(true)
    }

    override fun removeWebLink(webLink: WebLink) {
        webLinks.remove(webLink)
        changed(true)
    }

    override fun setEnabled(enabled: Boolean) {
        editable = enabled
        publish()
    }

    /**
     * Passes straight to the view; unlike setEnabled it leaves editable unchanged.
     */
    override fun setInputEnabled(enabled: Boolean) {
        view?.setEnabled(enabled)
    }

    override fun setSubmissionEnabled(enabled: Boolean) = setSubmittable(enabled)

    override fun getSubject(): Subject? = subject

    override fun setSubject(subject: Subject?) = setSubject(subject, false)

    override fun setSubject(subject: Subject?, notify: Boolean) {
        this.subject = subject
        changed(notify)
    }

    override fun getSubjects(): List<Subject> = subjects

    /**
     * Loading the list does not mark the form modified. Example: a current subject with id 0 and
     * name "Maths" becomes the list's entry named "Maths", with that entry's id; with no match it
     * stays as it was.
     */
    override fun showSubjects(subjects: List<*>, animate: Boolean) {
        this.subjects = subjects.filterIsInstance<Subject>()
        // A remembered subject is matched by name to its entry in the school's list.
        val current = subject
        if (current != null && current.id == 0L) {
            this.subjects.firstOrNull { it.name == current.name }?.let { subject = it }
        }
        publish()
    }

    override fun getClassGroups(): List<ClassGroup> = classGroups

    override fun getAvailableClassGroups(): List<ClassGroup> = availableClassGroups

    override fun setClassGroups(classGroups: List<*>) {
        this.classGroups = classGroups.filterIsInstance<ClassGroup>()
        changed(true)
    }

    /**
     * The list is read as ids when it holds any Long or is empty; each id is looked up in the
     * selected, available and current groups and unknown ids are dropped. Example: ids [3, 7] with
     * only group 3 known give [group 3], and an empty list clears the selection. Otherwise the
     * ClassGroup entries are kept. Neither path marks the form modified or sets
     * classGroupsSelected.
     */
    override fun showClassGroups(classGroups: List<*>, animate: Boolean) {
        // The ids of the picked groups come back from the selection screen.
        val ids = classGroups.filterIsInstance<Long>()
        if (ids.isNotEmpty() || classGroups.isEmpty()) {
            val known = this.classGroups + availableClassGroups + listOfNotNull(currentClassGroup)
            this.classGroups = ids.mapNotNull { id -> known.firstOrNull { it.id == id } }
        } else {
            this.classGroups = classGroups.filterIsInstance<ClassGroup>()
        }
        publish()
    }

    /**
     * The single group set through setClassGroup, kept so showClassGroups can still find it by id
     * when the loaded lists lack it.
     */
    private var currentClassGroup: ClassGroup? = null

    /**
     * A non-null group becomes the sole selection and counts as chosen; null clears both. No
     * redraw follows.
     */
    override fun setClassGroup(classGroup: ClassGroup?) {
        currentClassGroup = classGroup
        classGroups = listOfNotNull(classGroup)
        classGroupsSelected = classGroup != null
    }

    override fun getTitleText(): String = title?.toString() ?: ""

    override fun getTitle(): CharSequence? = title

    override fun setTitle(title: String?) = setTitle(title, false)

    override fun setTitle(title: CharSequence?, notify: Boolean) {
        this.title = title
        changed(notify)
    }

    /**
     * A null or empty title shows the subject's name instead, or an empty string when no subject
     * is set.
     */
    override fun getDisplayTitle(): CharSequence = if (TextUtils.isEmpty(title)) subject?.name ?: "" else title!!

    override fun getDescription(): String? = description

    override fun setDescription(description: String?) = setDescription(description, false)

    override fun setDescription(description: CharSequence?, notify: Boolean) {
        this.description = description?.toString()
        changed(notify)
    }

    override fun getSubmissionMethod(): SubmissionMethod? = submissionMethod

    override fun getSubmissionMethods(): List<SubmissionMethod> = submissionMethods

    override fun setSubmissionMethod(submissionMethod: SubmissionMethod?, notify: Boolean) {
        this.submissionMethod = submissionMethod
        changed(notify)
    }

    override fun setId(id: Long) {
        submissionMethodId = id
    }

    override fun getMarkingScheme(): MarkingScheme? = markingScheme

    override fun setMarkingScheme(markingScheme: MarkingScheme?, notify: Boolean) {
        this.markingScheme = markingScheme
        changed(notify)
    }

    override fun getDueLessonOccurrence(): LessonOccurrence? = dueLessonOccurrence

    override fun setDueLessonOccurrence(lessonOccurrence: LessonOccurrence?, notify: Boolean) {
        dueLessonOccurrence = lessonOccurrence
        changed(notify)
    }

    override fun getIssuedLessonOccurrence(): LessonOccurrence? = issuedLessonOccurrence

    override fun setIssuedLessonOccurrence(lessonOccurrence: LessonOccurrence?, notify: Boolean) {
        issuedLessonOccurrence = lessonOccurrence
        changed(notify)
    }

    override fun getDueOnLessonOccurrences(): List<LessonOccurrence> = dueOnLessonOccurrences

    override fun getIssuedOnLessonOccurrences(): List<LessonOccurrence> = issuedOnLessonOccurrences

    override fun getDueDate(): Date? = dueDate

    override fun setDueDate(dueDate: Date?, notify: Boolean) {
        this.dueDate = dueDate
        changed(notify)
    }

    override fun getIssuedDate(): Date? = issuedDate

    override fun setIssuedDate(issuedDate: Date?, notify: Boolean) {
        this.issuedDate = issuedDate
        changed(notify)
    }

    override fun getDurationUnit(): DurationUnit = durationUnit

    override fun setDurationUnit(durationUnit: DurationUnit) {
        this.durationUnit = durationUnit
        changed(true)
    }

    override fun getWeight(): Double = weight

    override fun setWeight(weight: Double) {
        this.weight = weight
        changed(true)
    }

    /** A form can be sent once it has a title, a subject, a class group and a due date. */
    override fun isValid(): Boolean =
        !TextUtils.isEmpty(title?.trim()) && subject != null && classGroups.isNotEmpty() && dueDate != null

    /**
     * Whitespace counts as content here, unlike the trimmed title check in isValid: a title of "
     * " makes the form not empty yet still invalid.
     */
    override fun isEmpty(): Boolean =
        TextUtils.isEmpty(title) && TextUtils.isEmpty(description) && attachments.isEmpty() && webLinks.isEmpty()

    override fun isNew(): Boolean = !restored

    override fun isActive(): Boolean = active

    override fun setActive(active: Boolean) {
        this.active = active
    }

    override fun isEditable(): Boolean = editable

    override fun isSaving(): Boolean = saving

    /**
     * Shows or hides the view's progress together with the current progress value.
     */
    override fun setSaving(saving: Boolean) {
        this.saving = saving
        view?.setProgress(saving, progress)
    }

    override fun isLoading(): Boolean = loading

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Unlike setLoading, this also shows or hides the view's progress.
     */
    override fun showLoading(loading: Boolean, animate: Boolean) {
        this.loading = loading
        view?.setProgress(loading, progress)
    }

    override fun isSubmittable(): Boolean = submittable

    override fun setSubmittable(submittable: Boolean) {
        this.submittable = submittable
        publish()
    }

    override fun isRepeating(): Boolean = repeating

    override fun setRepeating(repeating: Boolean) {
        this.repeating = repeating
    }

    override fun getPosition(): Int = progress

    /**
     * With notify the view's progress is shown, whatever saving or loading hold.
     */
    override fun setProgress(progress: Int, notify: Boolean) {
        this.progress = progress
        if (notify) view?.setProgress(true, progress)
    }

    override fun setVisible(visible: Boolean) {
        this.visible = visible
        view?.setVisible(visible)
    }

    override fun setModified(modified: Boolean) {
        this.modified = modified
    }

    override fun getHomeworkMode(): HomeworkMode = homeworkMode

    override fun setMode(homeworkMode: HomeworkMode, animate: Boolean) {
        this.homeworkMode = homeworkMode
        publish()
    }

    override fun getMode(): ActionRouter.AssignmentMode? = mode

    override fun setMode(assignmentMode: ActionRouter.AssignmentMode?) {
        mode = assignmentMode
    }

    override fun getAssignment(): Assignment? = assignment

    /**
     * A title already typed or restored is kept; the assignment's title fills it only when none is
     * set. No redraw follows.
     */
    override fun setAssignment(assignment: Assignment?) {
        this.assignment = assignment
        if (assignment != null && title == null) {
            title = assignment.title
        }
    }

    override fun getSharedItem(): SharedItem? = sharedItem

    override fun setSharedItem(sharedItem: SharedItem?) {
        this.sharedItem = sharedItem
    }

    override fun isSharedItemEmpty(): Boolean = sharedItem == null

    /**
     * Dates are written as epoch milliseconds with 0 for none and enums by name; the Parcelable
     * values use their class names as keys, which restoreState must read back unchanged.
     */
    override fun saveState(outState: Bundle) {
        outState.putLong("dataAccessId", dataAccessId)
        outState.putParcelable("assignment", assignment)
        outState.putString("title", title?.toString())
        outState.putString("description", description)
        outState.putParcelable(Subject::class.java.name, subject)
        outState.putParcelableArrayList(ClassGroup::class.java.name, ArrayList(classGroups))
        outState.putParcelable(SubmissionMethod::class.java.name, submissionMethod)
        outState.putParcelable(MarkingScheme::class.java.name, markingScheme)
        outState.putLong("submissionMethodId", submissionMethodId)
        outState.putLong("dueDate", dueDate?.time ?: 0L)
        outState.putLong("issuedDate", issuedDate?.time ?: 0L)
        outState.putDouble("weight", weight)
        outState.putString("durationUnit", durationUnit.name)
        outState.putParcelable("sharedItem", sharedItem)
        outState.putBoolean("classGroupsSelected", classGroupsSelected)
        outState.putBoolean("modified", modified)
        outState.putString("homeworkMode", homeworkMode.name)
        outState.putString("mode", mode?.name)
    }

    /**
     * A null bundle leaves the form new. Dates of 0 read back as null; a missing enum name falls
     * back to MINUTES or DEFAULT, while a name with no matching constant makes valueOf throw
     * IllegalArgumentException.
     */
    override fun restoreState(bundle: Bundle?) {
        bundle ?: return
        restored = true
        accessId = bundle.getLong("dataAccessId")
        assignment = bundle.getParcelable("assignment")
        title = bundle.getString("title")
        description = bundle.getString("description")
        subject = bundle.getParcelable(Subject::class.java.name)
        classGroups = bundle.getParcelableArrayList<ClassGroup>(ClassGroup::class.java.name) ?: emptyList()
        submissionMethod = bundle.getParcelable(SubmissionMethod::class.java.name)
        markingScheme = bundle.getParcelable(MarkingScheme::class.java.name)
        submissionMethodId = bundle.getLong("submissionMethodId")
        dueDate = bundle.getLong("dueDate").takeIf { it != 0L }?.let { Date(it) }
        issuedDate = bundle.getLong("issuedDate").takeIf { it != 0L }?.let { Date(it) }
        weight = bundle.getDouble("weight")
        durationUnit = bundle.getString("durationUnit")?.let { DurationUnit.valueOf(it) } ?: DurationUnit.MINUTES
        sharedItem = bundle.getParcelable("sharedItem")
        classGroupsSelected = bundle.getBoolean("classGroupsSelected")
        modified = bundle.getBoolean("modified")
        homeworkMode = bundle.getString("homeworkMode")?.let { HomeworkMode.valueOf(it) } ?: HomeworkMode.DEFAULT
        mode = bundle.getString("mode")?.let { ActionRouter.AssignmentMode.valueOf(it) }
    }

    private companion object {
        /** The list a repository result carries, or null while it carries none. */
        inline fun <reified T> dataOf(result: Any?): List<T>? {
            // A RepositoryResult gives its data and any other value is taken as the data itself. A
            // RepositoryResult with null data falls back to the result, which is no List, so null
            // comes back and the observer does nothing; entries not of type T are dropped.
            val data = (result as? RepositoryResult<*>)?.data ?: result
            return (data as? List<*>)?.filterIsInstance<T>()
        }
    }
}
