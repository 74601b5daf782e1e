/*
 * Binds the new-homework form layout and relays between its views and the HomeworkPresenter held
 * by the host as eventsRepository. inflateLayout must run first. It finds every view, sets up the
 * file and link lists, wires the pickers, and hooks text watchers that push each typed change into
 * the presenter. The presenter pushes its state back through bindAssignment, which writes the text
 * fields only when they differ and redraws the file and link lists only when their content
 * changed. Picked dates, subjects, schemes and class groups return through onRestoreState as a
 * Bundle. onCancel checks the form and sends it through the host's view model, and the presenter's
 * isSaving flag stops a second send.
 */
package app.assignment.detail

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import controls.OptionControlsHost
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter2.FilterableAdapter
import app.adapters.viewtypes.DataAccessViewTypeFactory
import app.adapters.viewtypes.ExtendedViewTypeFactory
import app.factory.AttachmentItemFactory
import app.factory.AttachmentViewFactory
import app.factory.WebLinkItemFactory
import app.prefs.AppPrefs
import app.screen.NewHomeworkView
import app.submissions.view.HomeworkPresenter
import app.submissions.view.HomeworkView
import app.workset.models.ClassGroupListItem
import app.ui.messages.SnackbarPresenter
import app.ui.listeners4.AddRecipientsClickListener
import app.ui.listeners4.ClassGroupSheetClickListener
import app.ui.listeners4.EndDatePickerListener
import app.ui.listeners4.SelectMarkingSchemeClickListener
import app.ui.listeners4.SubjectPickerListener
import app.ui.messages.ViewMessenger
import homework.NewHomeworkContract
import java.text.DateFormat
import java.util.Date
import resources.R
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.LessonOccurrence
import uk.co.pelrevan.android.db.entities.MarkingScheme
import uk.co.pelrevan.android.db.entities.Subject
import uk.co.pelrevan.android.db.entities.SubmissionMethod
import uk.co.pelrevan.android.db.entities.WebLink
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.actions.CheckedAction
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragmentLegacy
import views.AttachmentActionHost

/**
 * The new homework form: title, description, subject, class groups and due date, with the offline
 * banner and the progress shown while saving. Typed text goes to the presenter; the presenter's
 * state comes back through [bindAssignment].
 */
class AssignmentEditFragment(
    private val host: NewHomeworkView,
    private val inflater: LayoutInflater,
    private val parent: ViewGroup?
) : HomeworkView, AttachmentActionHost, OptionControlsHost {

    /**
     * Every lateinit view here is set by inflateLayout, so calling any method that reads one
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var root: View
    private lateinit var scroll: NestedScrollView
    private lateinit var form: View
    private lateinit var titleField: EditText
    private lateinit var descriptionField: EditText
    private lateinit var subjectLabel: TextView
    private lateinit var classGroupsLabel: TextView
    private lateinit var dueDateLabel: TextView
    private lateinit var markingSchemeLabel: TextView
    /**
     * The schemes and the chosen scheme as last bound, kept only so getMarkingSchemes and
     * getSelectedMarkingScheme can return them.
     */
    private var markingSchemes: List<*> = emptyList<Any>()
    private var selectedMarkingScheme: MarkingScheme? = null
    /**
     * Plain text rows that addRow appends for added files and shown links; nothing here removes
     * them.
     */
    private lateinit var attachmentList: LinearLayout
    private lateinit var attachmentAdapter: FilterableAdapter
    /** The files the list shows, as last bound. */
    private var shownAttachments: List<Attachment> = emptyList()
    private lateinit var webLinkAdapter: FilterableAdapter
    /** The links the list shows, as last bound. */
    private var shownWebLinks: List<WebLink> = emptyList()
    private lateinit var offlineBanner: TextView
    private lateinit var progress: ProgressBar

    private val messenger: ViewMessenger = SnackbarPresenter()
    /**
     * Set through setCompleted; once it is true, onEdit no longer marks a draft.
     */
    private var completed = false
    /** True while the presenter's values are written into the fields, so no change is echoed back. */
    private var binding = false

    /**
     * The getter is evaluated on each access, so every use reaches whichever presenter the host
     * holds at that moment.
     */
    private val presenter: HomeworkPresenter
        get() = host.eventsRepository

    fun inflateLayout() {
        root = inflater.inflate(R.layout.assignment_edit, parent, false)
        scroll = root.findViewById(R.id.assignment_scroll)
        form = root.findViewById(R.id.assignment_form)
        titleField = root.findViewById(R.id.assignment_title)
        descriptionField = root.findViewById(R.id.assignment_description)
        subjectLabel = root.findViewById(R.id.assignment_subject)
        classGroupsLabel = root.findViewById(R.id.assignment_class_groups)
        dueDateLabel = root.findViewById(R.id.assignment_due_label)
        attachmentList = root.findViewById(R.id.assignment_attachments)
        // dataAccessId is read from the presenter here, so the host's presenter must exist before
        // inflateLayout runs; the item models are listed by slot, with null in two of the four.
        attachmentAdapter = FilterableAdapter(root.context, R.layout.attachment_row, ArrayList<Any>()).apply {
            setViewTypeProvider(DataAccessViewTypeFactory(presenter.dataAccessId))
            setViewHolderFactory(AttachmentUpdateListener(host))
            setItemModels(listOf(null, AttachmentViewFactory(host), null, AttachmentItemFactory(host)))
        }
        root.findViewById<RecyclerView>(R.id.assignment_files).apply {
            layoutManager = LinearLayoutManager(root.context)
            adapter = attachmentAdapter
        }
        // Links get their own adapter and view-type factory, separate from the file list.
        webLinkAdapter = FilterableAdapter(root.context, R.layout.weblink_row, ArrayList<Any>()).apply {
            setViewTypeProvider(ExtendedViewTypeFactory())
            setViewHolderFactory(SubmissionListener(host))
            setItemModels(listOf(WebLinkItemFactory(host)))
        }
        root.findViewById<RecyclerView>(R.id.assignment_web_links).apply {
            layoutManager = LinearLayoutManager(root.context)
            adapter = webLinkAdapter
        }
        offlineBanner = root.findViewById(R.id.assignment_offline)
        progress = root.findViewById(R.id.assignment_progress)
        subjectLabel.setOnClickListener(SubjectPickerListener(host))
        dueDateLabel.setOnClickListener(EndDatePickerListener(host))
        // The class picker offers the teacher's class groups as they stand when it is tapped.
        classGroupsLabel.setOnClickListener { view ->
            ClassGroupSheetClickListener(host, presenter.availableClassGroups.filterIsInstance<ClassGroup>()
                .map { ClassGroupListItem(it) }).onClick(view)
        }
        markingSchemeLabel = root.findViewById(R.id.assignment_marking_scheme)
        markingSchemeLabel.setOnClickListener(SelectMarkingSchemeClickListener(host))
        root.findViewById<View>(R.id.assignment_add_file).setOnClickListener(AddRecipientsClickListener(host))

        // Typed changes reach the presenter with false as the second argument, while values picked
        // in onRestoreState and the mode change in fallback pass true.
        titleField.addTextChangedListener(FieldWatcher { presenter.setTitle(it, false) })
        descriptionField.addTextChangedListener(FieldWatcher { presenter.setDescription(it, false) })
    }

    /**
     * The submit action: a valid form is sent through the view model, as a new assignment or, for
     * an assignment opened for editing, as its update.
     */
    override fun onCancel() {
        // Read once into a local, so every step below works on the same presenter instance.
        val presenter = presenter
        // isSaving is set below just before the send, so a second tap during a save sends nothing.
        if (presenter.isSaving) {
            return
        }
        // An invalid form only shows a message; nothing is sent and isSaving stays as it was.
        if (!presenter.isValid) {
            showMessage(root.context.getString(R.string.homework_invalid))
            return
        }
        val viewModel = host.discussionViewModel
        // Without a signed-in user, the school id falls back to 0.
        val schoolId = host.user?.schoolId ?: 0L
        val subject = presenter.subject
        val classGroups = presenter.classGroups.filterIsInstance<ClassGroup>()
        // Only the first class group supplies the year and name, while the id of every group goes
        // in the id list further down.
        val classGroup = classGroups.firstOrNull()
        val assignment = presenter.assignment
        val attachmentIds = presenter.attachments.filterIsInstance<Attachment>().map { it.id }
        val webLinkIds = presenter.webLinks.filterIsInstance<WebLink>().map { it.id }
        // With no issued date set, the moment of sending is used.
        val issuedOn = presenter.issuedDate ?: Date()
        presenter.isSaving = true
        // An update needs a saved assignment (non-zero id) that is not a draft and not opened for
        // reuse; for example, a draft with id 42 goes to createAssignment with id 0, so it is sent
        // as a new assignment.
        val update = assignment != null && assignment.id != 0L && !assignment.isDraft &&
            presenter.mode != app.routing.ActionRouter.AssignmentMode.REUSE
        // Both view model methods take the same arguments, so the one call below serves either
        // case.
        val send = if (update) viewModel::updateAssignment else viewModel::createAssignment
        // Absent values are sent as 0 ids, empty text or nulls; the duration unit goes as its
        // lowercased enum name, and the user list holds the signed-in user when there is one and
        // is otherwise empty.
        send(
            if (update) assignment!!.id else 0L, schoolId, "homework", presenter.titleText,
            presenter.description ?: "", subject?.id ?: 0L, subject?.name, classGroup?.year, classGroup?.name, null,
            presenter.markingScheme?.id ?: 0L, null, presenter.submissionMethod?.id ?: 0L, presenter.weight,
            presenter.durationUnit.name.lowercase(), issuedOn, presenter.issuedLessonOccurrence?.id ?: 0L,
            presenter.dueDate, presenter.dueLessonOccurrence?.id ?: 0L, classGroups.map { it.id }, emptyList(),
            listOfNotNull(host.user?.id), attachmentIds, webLinkIds
        )
    }

    override fun bindAssignment(
        assignment: Assignment?, title: CharSequence?, description: CharSequence?, duration: Int, issuedDate: Date?,
        issuedOnLessons: List<*>?, dueDate: Date?, dueOnLessons: List<*>?, classGroups: List<*>?,
        markingScheme: MarkingScheme?, markingSchemes: List<*>?, subject: Subject?,
        submissionMethod: SubmissionMethod?, issuedLesson: LessonOccurrence?, dueLesson: LessonOccurrence?,
        subjects: List<*>?, submissionMethods: List<*>?, webLinks: List<*>?, attachments: List<*>?,
        pendingAttachments: List<*>?, sharedItems: List<*>?, durationUnits: List<*>?, editable: Boolean,
        homeworkMode: HomeworkPresenter.HomeworkMode?, submittable: Boolean
    ) {
        binding = true
        // The text is replaced only when it differs, so text that comes back unchanged from the
        // presenter does not reset the cursor or selection the way setText would.
        if (titleField.text.toString() != (title?.toString() ?: "")) {
            titleField.setText(title)
        }
        if (descriptionField.text.toString() != (description?.toString() ?: "")) {
            descriptionField.setText(description)
        }
        // Cleared straight after the two fields, because the labels set below have no watchers.
        binding = false
        subjectLabel.text = subject?.name ?: ""
        this.markingSchemes = markingSchemes ?: emptyList<Any>()
        selectedMarkingScheme = markingScheme
        markingSchemeLabel.text = markingScheme?.title ?: ""
        // Entries that are not ClassGroup are dropped, and an unnamed group shows as an empty
        // item; for example, groups 7A and 7B read "7A, 7B", and a null list leaves the label
        // blank.
        classGroupsLabel.text = classGroups?.filterIsInstance<ClassGroup>()?.joinToString(", ") { it.name ?: "" } ?: ""
        // The date is formatted in the device's default date style and placed into the
        // homework_due string; no due date leaves the label blank.
        dueDateLabel.text = dueDate?.let {
            root.context.getString(R.string.homework_due, DateFormat.getDateInstance().format(it))
        } ?: ""
        // editable switches only the two text fields; the picker labels stay clickable.
        titleField.isEnabled = editable
        descriptionField.isEnabled = editable
        showList(attachments ?: emptyList<Any>())
        val links = webLinks?.filterIsInstance<WebLink>() ?: emptyList()
        // List equality compares the entries in order, so the link adapter is rebuilt only when
        // the links or their order change; the stored copy keeps later changes to the incoming
        // list from affecting the next comparison.
        if (links != shownWebLinks) {
            shownWebLinks = links.toList()
            webLinkAdapter.clearItems()
            webLinkAdapter.addAllItems(shownWebLinks)
        }
    }

    override fun getDueLabel(): TextView = dueDateLabel

    /**
     * A file picked for the homework: it joins the homework's files as one on the device only (an
     * id of its own until the server's takes its place), and its row uploads it.
     */
    override fun showAttachment(uri: Uri) {
        // The id is the negated nanoTime, so it is negative; the file name comes from the URI's
        // last path segment and the type from the content resolver, and either one may be null.
        presenter.addAttachment(Attachment.createDefault().apply {
            id = -System.nanoTime()
            filename = uri.lastPathSegment
            contentType = root.context.contentResolver.getType(uri)
            setLocalUri(uri)
            isOffline = true
        })
    }

    override fun getContentView(): View = offlineBanner

    override fun getScrollView(): NestedScrollView = scroll

    /** A link picked for the homework: it joins the homework's links, and its row sends it to the server. */
    override fun setSubject(subject: String?) {
        presenter.addWebLink(WebLink.create().apply {
            // The string passed in as subject becomes the link's URL.
            url = subject
            isOffline = true
        })
    }

    override fun getTitleView(): TextView = titleField

    override fun setVisible(visible: Boolean) {
        // INVISIBLE keeps the form's space in the layout while it is hidden.
        form.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun setProgress(visible: Boolean, progress: Int) {
        this.progress.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showWebLink(webLink: WebLink) {
        // A link's row shows its title, or its URL when it has no title, and goes into the same
        // list as file rows.
        addRow(webLink.title ?: webLink.url ?: "")
    }

    /** Called as a picker opens: the keyboard goes and the fields give up focus. */
    override fun showError() {
        // Moving focus to root takes it out of the title and description fields.
        host.hideKeyboard()
        root.requestFocus()
    }

    override fun showSaveError() {
        showMessage(root.context.getString(R.string.homework_error))
    }

    /**
     * The scroll view's vertical scroll offset in pixels.
     */
    override fun getPosition(): Int = scroll.scrollY

    override fun setEnabled(enabled: Boolean) {
        titleField.isEnabled = enabled
        descriptionField.isEnabled = enabled
    }

    override fun setTitle(title: String?) {
        titleField.setText(title)
    }

    /** A date or subject picked on one of the pickers: the action type names the field it sets. */
    override fun onRestoreState(state: Bundle) {
        // A missing millis reads as 0; only the two date cases use it.
        val millis = state.getLong("millis", 0L)
        // The key is the full name of the ActionType class and the cases compare plain strings, so
        // any other value changes nothing.
        when (state.getString(ActionType::class.java.name)) {
            "ALERT_SELECT_START_DATE" -> presenter.setIssuedDate(Date(millis), true)
            "ALERT_SELECT_END_DATE" -> presenter.setDueDate(Date(millis), true)
            "ALERT_SELECT_SUBJECT" -> presenter.setSubject(state.getParcelable(Subject::class.java.name), true)
            "ALERT_SELECT_MARKING_SCHEME" -> presenter.setMarkingScheme(state.getParcelable(MarkingScheme::class.java.name), true)
            // A class group ticked on the class picker joins the homework's groups; unticked, it leaves them.
            "ALERT_SELECT_CLASS_GROUP" -> state.getParcelable<ClassGroup>(ClassGroup::class.java.name)?.let { group ->
                val others = presenter.classGroups.filterIsInstance<ClassGroup>().filter { it.id != group.id }
                // Ticked means the action parcelled with the group is a CheckedAction; because the
                // group is filtered out first, ticking cannot add it twice, so groups A and B with
                // A ticked become B, A, and with A unticked become B.
                val ticked = state.getParcelable<ExecutableAction>(ExecutableAction::class.java.name) is CheckedAction
                presenter.setClassGroups(if (ticked) others + group else others)
            }
        }
    }

    override fun showAssignment(assignment: Assignment) {
        // These writes happen while binding is false, so the field watchers pass this text on to
        // the presenter.
        titleField.setText(assignment.title)
        descriptionField.setText(assignment.description)
    }

    /** Back leaves the description editor first; only the plain form lets the screen close. */
    override fun fallback(): Boolean {
        if (presenter.homeworkMode == HomeworkPresenter.HomeworkMode.DESCRIPTION) {
            presenter.setMode(HomeworkPresenter.HomeworkMode.DEFAULT, true)
            return true
        }
        return false
    }

    override fun getView(): View = form

    /** The screen stops while a new homework is unsent: a form with content is kept as a draft. */
    override fun onEdit() {
        // A completed save or an empty form leaves the prefs untouched.
        if (!completed && !presenter.isEmpty) {
            AppPrefs.instance().edit(SetDraftFlagEditor())
        }
    }

    override fun showList(items: List<*>) {
        // Only Attachment entries are kept, and the adapter is rebuilt only when this list differs
        // from the last one shown.
        val files = items.filterIsInstance<Attachment>()
        if (files != shownAttachments) {
            shownAttachments = files.toList()
            attachmentAdapter.clearItems()
            attachmentAdapter.addAllItems(shownAttachments)
        }
    }

    /** The homework is saved: the screen closes and returns to its caller. */
    override fun onDelete() {
        (host.schoolView as? NewHomeworkContract)?.finishAndReturn()
    }

    override fun addAttachment(attachment: Attachment) {
        // The row shows the file name, or stays empty when there is none.
        addRow(attachment.filename ?: "")
    }

    override fun getDescriptionView(): TextView = descriptionField

    /** The ways to add a file, offered in the program's sheet; a tapped one starts its picker. */
    override fun setAttachmentActions(items: List<Any?>) {
        // Entries that are not BottomSheetItem are dropped; the sheet is shown on the host
        // activity's fragment manager under the tag ALERT_ADD_ATTACHMENT.
        DefaultBottomSheetFragmentLegacy.newInstance(root.context.getString(R.string.homework_add_file),
            items.filterIsInstance<BottomSheetItem>()).show(host.activity.supportFragmentManager, "ALERT_ADD_ATTACHMENT")
    }

    override fun getFocusTarget(): View = form

    override fun getMarkingSchemes(): List<*> = markingSchemes

    override fun getSelectedMarkingScheme(): MarkingScheme? = selectedMarkingScheme

    override fun onContentReady() {
        // The title field takes focus only for a new homework whose title is still empty.
        if (presenter.assignment == null && TextUtils.isEmpty(titleField.text)) {
            titleField.requestFocus()
        }
    }

    override fun setCompleted(completed: Boolean) {
        this.completed = completed
    }

    override fun getController(): ViewMessenger = messenger

    override fun getRootView(): View = root

    override fun showProgress() {
        // This is the same bar that setProgress shows and hides.
        progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress.visibility = View.GONE
    }

    override fun applyConfiguration(newConfiguration: Configuration) {}

    override fun onShow() {}

    override fun onHide() {}

    // The form follows the host fragment's lifecycle.
    override val lifecycle: Lifecycle
        get() = (host as LifecycleOwner).lifecycle

    private fun showMessage(message: String) {
        // Messages are snackbars anchored on root.
        messenger.showMessage(root, message, 0)
    }

    private fun addRow(text: String) {
        // Each row is a bare TextView appended at the end of the list.
        val row = TextView(root.context)
        row.text = text
        attachmentList.addView(row)
    }

    /**
     * Only afterTextChanged does anything: it passes the whole text as a String, or null, and only
     * when no bind is in progress.
     */
    private inner class FieldWatcher(private val update: (CharSequence?) -> Unit) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            if (!binding) {
                update(s?.toString())
            }
        }
    }
}
