package app.assignment.detail

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import uk.co.pelrevan.android.R
import app.allevik.KudosSheetItem
import app.model2.GradeTagAction
import app.model2.SubmissionTypeItem
import app.navigation2.BottomSheetArgs
import app.submissions.view.SubmissionEventsView
import com.priritec.workset.ui.fragments.models.data.KudosType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.intents.BottomSheetFragmentIntent
import app.ui.messages.SnackbarPresenter
import app.ui.messages.ViewMessenger
import app.ui.listeners4.FragmentActionClickListener
import app.attachment.AttachmentCreateAction
import app.attachment.AttachmentTextLoadAction
import app.factory.AttachmentIdItemFactory
import ui.viewholders2.AttachmentViewHolder
import uk.co.pelrevan.android.db.entities.Attachment
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.MarkingScheme
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.models.SubmissionType
import uk.co.pelrevan.android.ui.fragments.intents.KudosSubmissionBadgesFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosSubmissionReasonsFragmentIntent

/**
 * The submission events screen: a header with the submission's status and grade, the submission's
 * events (versions and comments) in a list that refreshes by swiping, and a comment input row. The
 * teacher's, student's and parent's screens differ in what they show of the header and input row
 * and in the choices that come back to them.
 */
abstract class SubmissionDetailView(
    protected val partial: SubmissionEventsFragmentComponent,
    protected val layoutInflater: LayoutInflater,
    protected val container: ViewGroup?
) : SubmissionEventsView {

    lateinit var root: LinearLayout
        private set
    protected var headerView: View? = null
    protected var inputRow: View? = null
    /** Hands in a file (the document picker); the student's screen shows it. */
    protected var attachButton: View? = null
    private var inputView: EditText? = null
    private var statusView: TextView? = null
    private var gradeView: TextView? = null
    private var titleView: TextView? = null
    private var contentView: View? = null
    private var emptyView: TextView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var sendButton: Button? = null
    private val messenger: ViewMessenger = SnackbarPresenter()

    /**
     * The events drawn last, in the order the submission gives them.
     */
    private val events = ArrayList<SubmissionEvent>()

    // The screen follows the host fragment's lifecycle.
    override val lifecycle: Lifecycle
        get() = (partial as LifecycleOwner).lifecycle

    override fun getRootView(): View = root

    override fun getController(): ViewMessenger = messenger

    override fun getContentView(): View? = contentView

    override fun getInputField(): EditText? = inputView

    override fun getRecyclerView(): RecyclerView? = recyclerView

    override fun getTitleView(): TextView? = titleView

    override fun registerCallbacks() {
        createViews()
    }

    /**
     * Builds the views; without a host activity nothing is built.
     */
    open fun createViews() {
        val context = partial.hostView?.let { container?.context ?: layoutInflater.context } ?: return
        root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // The header: the submission's status and grade; a teacher changes them from here.
        val header = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        statusView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        }
        gradeView = TextView(context).apply { gravity = Gravity.END }
        val kudosView = TextView(context).apply { setText(R.string.submission_kudos) }
        header.addView(statusView)
        header.addView(gradeView)
        header.addView(kudosView)
        // Each choice comes back to the screen as a navigation result under its tag.
        statusView?.setOnClickListener {
            showChoices(R.string.submission_status, partial.eventsRepository.attachments.filterIsInstance<SubmissionType>()
                .map { SubmissionTypeItem(it, "ALERT_SELECT_SUBMISSION_TYPE_SUBMISSION_EVENTS") })
        }
        gradeView?.setOnClickListener {
            showChoices(R.string.submission_grade, (partial.eventsRepository.comments ?: arrayListOf<Any>())
                .map { GradeTagAction(it.toString(), "ALERT_SELECT_GRADE_SUBMISSION_EVENTS") })
        }
        kudosView.setOnClickListener {
            showChoices(R.string.submission_kudos, KudosType.values()
                .map { KudosSheetItem(it, "ALERT_SELECT_KUDOS_TYPE_SUBMISSION_EVENTS") })
        }
        headerView = header
        root.addView(header)

        // The offline notice, shown while there is no connection.
        contentView = TextView(context).apply {
            setText(R.string.submission_offline)
            visibility = View.GONE
        }
        root.addView(contentView)

        titleView = TextView(context)
        root.addView(titleView)

        emptyView = TextView(context).apply { visibility = View.GONE }
        root.addView(emptyView)

        recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = EventsAdapter()
        }
        refreshLayout = SwipeRefreshLayout(context).apply {
            addView(recyclerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            setOnRefreshListener { partial.eventsRepository.setEnabled(true) }
        }
        root.addView(refreshLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        // The comment input row.
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        inputView = EditText(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            setHint(R.string.submission_comment_hint)
        }
        sendButton = Button(context).apply {
            setText(R.string.submission_send)
            setOnClickListener { onSubmit() }
        }
        attachButton = Button(context).apply {
            setText(R.string.submission_attach)
            visibility = View.GONE
            setOnClickListener(FragmentActionClickListener(partial))
        }
        row.addView(attachButton)
        row.addView(inputView)
        row.addView(sendButton)
        inputRow = row
        root.addView(row)
    }

    /**
     * Called before a submission is drawn.
     */
    open fun onBindStart() {
    }

    /**
     * Called after a submission is drawn.
     */
    open fun onBindEnd() {
    }

    /**
     * The comment as typed, trimmed.
     */
    open fun getSubmitLabel(): String = inputField?.text.toString().trim()

    override fun bindSubmission(
        assignment: Assignment?,
        submission: Submission?,
        markingScheme: MarkingScheme?,
        submissionType: SubmissionType?,
        grade: String?,
        events: ArrayList<*>?,
        commenting: Boolean,
        expanded: Boolean,
        offlineFlags: Int,
        animate: Boolean
    ) {
        partial.hostView ?: return
        onBindStart()
        statusView?.text = submissionType?.let { root.context.getString(it.res) } ?: ""
        submissionType?.let { statusView?.setTextColor(ContextCompat.getColor(root.context, it.colorRes)) }
        gradeView?.text = if (grade.isNullOrEmpty()) root.context.getString(R.string.submission_grade) else grade

        this.events.clear()
        events?.filterIsInstanceTo(this.events, SubmissionEvent::class.java)
        recyclerView?.adapter?.notifyDataSetChanged()
        val empty = this.events.isEmpty() && submission != null
        emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
        if (empty) emptyView?.setText(R.string.submission_no_events)
        onBindEnd()
    }

    override fun setDescription(description: CharSequence?, notify: Boolean) {
        val field = inputField ?: return
        // The comment being written is put back only when it differs, so the cursor stays.
        if (!TextUtils.equals(field.text, description)) {
            field.setText(description)
        }
    }

    /**
     * A load error: its code is shown as a message.
     */
    override fun setTitle(title: String?) {
        if (!TextUtils.isEmpty(title) && this::root.isInitialized) {
            messenger.showMessage(root, title, 0)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        sendButton?.isEnabled = enabled
    }

    override fun setInputEnabled(enabled: Boolean) {
        inputField?.isEnabled = enabled
    }

    override fun setRefreshing(refreshing: Boolean) {
        refreshLayout?.isRefreshing = refreshing
    }

    override fun onRestoreState(state: Bundle?) {
    }

    /**
     * Once laid out, the list shows its latest event.
     */
    override fun updateLayout() {
        if (events.isNotEmpty()) {
            recyclerView?.scrollToPosition(events.size - 1)
        }
    }

    /**
     * Sends the comment typed for the submission, as the signed-in user; an empty comment is not
     * sent.
     */
    override fun onSubmit() {
        val text = getSubmitLabel()
        val submission = partial.eventsRepository.submission ?: return
        val assignment = partial.eventsRepository.assignment ?: return
        val user = partial.user ?: return
        if (text.isEmpty()) return
        partial.discussionViewModel.addComment(
            partial.eventsRepository.dataAccessId,
            submission.id,
            text,
            user.type.orEmpty(),
            user.id,
            user.name.orEmpty(),
            assignment.id,
            assignment.assignmentType,
            submission.studentId,
            submission.studentName.orEmpty()
        )
        partial.eventsRepository.setComment(null, false)
        inputField?.setText("")
    }

    /**
     * Opens the document picker; the picked file comes back to the fragment.
     */
    override fun onAttach() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
        partial.launchIntent(intent)
    }

    /**
     * Closes the comment input.
     */
    override fun onCancel() {
        partial.eventsRepository.setFlags(false, false)
    }

    override fun showAttachment(uri: Uri, id: Long) {
        uploadAttachment(uri, id)
    }

    /**
     * Uploads the file (AttachmentCreateAction) and adds it to the submission as a new version.
     */
    protected fun uploadAttachment(uri: Uri, submissionId: Long) {
        val assignment = partial.eventsRepository.assignment ?: return
        val user = partial.user ?: return
        val file = Attachment.createDefault().apply {
            attachmentType = "submission"
            filename = uri.lastPathSegment
            contentType = root.context.contentResolver.getType(uri)
            setLocalUri(uri)
            isOffline = true
        }
        AttachmentCreateAction(root, object : AttachmentViewHolder.AttachmentCallback {
            override fun onAttachmentAction(attachment: Attachment, updated: Attachment) {
                partial.discussionViewModel.addSubmissionVersion(
                    partial.eventsRepository.dataAccessId,
                    submissionId,
                    updated.filename.orEmpty(),
                    user.type.orEmpty(),
                    user.id,
                    user.name.orEmpty(),
                    assignment.id,
                    listOf(updated.id),
                    assignment.assignmentType,
                    true,
                    false,
                    true
                )
            }
        }).apply { setAttachment(file) }.execute()
    }

    /**
     * Whether the comment input is open; back then closes it first.
     */
    override fun isChecked(): Boolean = partial.eventsRepository.isSubmitted

    /**
     * Kudos for the submission's student: points given or taken away with a reason, or a badge.
     */
    protected fun openKudosReasons() = openKudos(false)

    protected fun openKudosReasonsWriteback() = openKudos(true)

    protected fun openKudosBadges() {
        val submission = partial.eventsRepository.submission ?: return
        val intent = KudosSubmissionBadgesFragmentIntent().apply {
            dataAccessId = partial.eventsRepository.dataAccessId
            studentIds = listOf(submission.studentId)
            schoolId = partial.school?.id ?: 0L
            assignmentId = submission.assignmentId
        }
        partial.navigationController?.navigateTo(intent)
    }

    private fun openKudos(deduct: Boolean) {
        val submission = partial.eventsRepository.submission ?: return
        val intent = KudosSubmissionReasonsFragmentIntent().apply {
            dataAccessId = partial.eventsRepository.dataAccessId
            studentIds = listOf(submission.studentId)
            schoolId = partial.school?.id ?: 0L
            isDeductMode = deduct
            assignmentId = submission.assignmentId
        }
        partial.navigationController?.navigateTo(intent)
    }

    private fun showChoices(title: Int, items: List<BaseBottomSheetItem>) {
        val args = BottomSheetArgs(
            partial.eventsRepository.dataAccessId,
            root.context.getString(title),
            items
        )
        partial.navigationController?.navigateTo(BottomSheetFragmentIntent(args))
    }

    override fun applyConfiguration(newConfiguration: Configuration) {
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun showProgress() {
        setRefreshing(true)
    }

    override fun hideProgress() {
        setRefreshing(false)
    }

    /**
     * One row an event: who wrote it and what it says; a handed-in version opens its file.
     */
    private inner class EventsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }
            row.addView(TextView(parent.context))
            row.addView(TextView(parent.context))
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val event = events[position]
            val row = holder.itemView as ViewGroup
            // An event of the task's teacher shows her name, the others their writer's (the student's).
            (row.getChildAt(0) as TextView).text = (if (event.userId == event.teacherId) event.teacherName else event.userName).orEmpty()
            // A version still on her device only (its file uploading) reads as handed in offline, as the first commit's rows read.
            (row.getChildAt(1) as TextView).text = if (event.isOffline && event.eventType == SubmissionEvent.FeedbackType.VERSION.label)
                row.context.getString(R.string.offlineVersionContent) else event.content.orEmpty()
            // A version's file (its text is the file's name) opens on a tap in the content viewer,
            // once loaded as the submission's attachment rows load theirs.
            row.setOnClickListener(null)
            val fileId = event.getAttachmentIds().firstOrNull()
            if (fileId != null && event.eventType == SubmissionEvent.FeedbackType.VERSION.label) {
                val dataAccessId = partial.eventsRepository.dataAccessId
                AttachmentTextLoadAction(row, dataAccessId, false, AttachmentIdItemFactory(partial, dataAccessId))
                    .apply { item = Attachment.createDefault().apply { id = fileId; attachmentType = "submission" } }.execute()
            }
        }

        override fun getItemCount(): Int = events.size
    }
}
