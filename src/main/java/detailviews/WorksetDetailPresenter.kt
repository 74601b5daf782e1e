package detailviews

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemFactory
import adapter2.FilterableAdapter
import app.adapters.viewtypes.DataAccessViewTypeFactory
import app.factory.AttachmentViewFactory
import app.navigation2.AssignmentArguments
import app.navigation2.BottomSheetArgs
import app.ui.listeners4.AttachmentMenuListener
import app.ui.listeners4.AttachmentProgressListener
import app.ui.listeners4.ToDoCheckedChangeListener
import app.base.BaseScreen
import app.receivers.ReceiverDetailsState
import app.submissions.view.WorksetDetailsView
import app.ui.listeners4.WorksetPullToRefreshListener
import com.priritec.workset.ui.fragments.WorksetDetailsFragmentComponent
import com.priritec.workset.ui.fragments.models.data.WorksetReceiverItem
import fragmentargs.HostFragment
import ui.viewholders2.AttachmentViewHolder
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.BookstoreContent
import uk.co.pelrevan.android.db.entities.HomeworkTray
import uk.co.pelrevan.android.db.entities.HomeworkTrayTask
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.WebLink
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.intents.BottomSheetFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.QuizQuestionFragmentIntent
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/**
 * A task's details as the student (or her parent) sees them: its title, description, whether it is
 * done, the take button her strategy shows or hides, the add-work button, and its attachments and web links, in a pull-to-refresh that
 * loads the task again. The presenter binds it whole with every change (bindReceiver).
 */
class WorksetDetailPresenter(
    private val fragment: WorksetDetailsFragmentComponent,
    inflater: LayoutInflater,
    container: ViewGroup?,
) : BaseScreen(fragment, inflater, container), WorksetDetailsView {

    override lateinit var root: View

    private lateinit var refresh: SwitchableSwipeRefreshLayout
    private lateinit var header: View
    private lateinit var title: TextView
    private lateinit var description: TextView
    private lateinit var done: CheckBox
    private lateinit var doneListener: ToDoCheckedChangeListener
    private lateinit var take: Button
    private lateinit var links: LinearLayout
    private lateinit var fileAdapter: FilterableAdapter
    /** The files the list shows, as last bound: the task's, her submitted ones, and those she adds. */
    private var shownFiles: List<Attachment> = emptyList()
    /** Files she picked here, each uploaded by its row. */
    private val addedFiles = ArrayList<Attachment>()

    private var receiver: WorksetReceiverItem? = null

    fun initViews() {
        root = layoutInflater.inflate(R.layout.workset_details, container, false)
        refresh = root.findViewById(R.id.details_refresh)
        header = root.findViewById(R.id.details_header)
        title = root.findViewById(R.id.details_title)
        description = root.findViewById(R.id.details_description)
        done = root.findViewById(R.id.details_done)
        take = root.findViewById(R.id.details_take)
        links = root.findViewById(R.id.details_links)
        val dataAccessId = fragment.eventsRepository.dataAccessId
        fileAdapter = FilterableAdapter(root.context, R.layout.attachment_row, ArrayList<Any>()).apply {
            setViewTypeProvider(DataAccessViewTypeFactory(dataAccessId))
            setItemModels(listOf(object : ItemFactory {
                override fun create(item: Any) = AttachmentProgressListener(fragment, dataAccessId, item as Attachment)
            }, AttachmentViewFactory(fragment)))
            // A file she added, once its row has uploaded it, goes with her local version of it.
            setViewHolderFactory(object : AttachmentViewHolder.AttachmentCallback {
                override fun onAttachmentAction(attachment: Attachment, updated: Attachment) {
                    fragment.discussionViewModel.onSubmissionFileUploaded(attachment.localUri, updated)
                }
            })
        }
        root.findViewById<RecyclerView>(R.id.details_files).apply {
            layoutManager = LinearLayoutManager(root.context)
            adapter = fileAdapter
        }
        refresh.setOnRefreshListener(WorksetPullToRefreshListener(fragment))
        doneListener = ToDoCheckedChangeListener(fragment)
        done.setOnCheckedChangeListener(doneListener)
        // Take opens the quiz's questions, as the quiz result's retry does.
        take.setOnClickListener {
            val assignment = receiver?.toAssignment() ?: return@setOnClickListener
            fragment.navigationController?.navigateTo(QuizQuestionFragmentIntent(
                AssignmentArguments(fragment.eventsRepository.dataAccessId, assignment), assignment.title), null)
        }
        root.findViewById<View>(R.id.details_add).setOnClickListener(AttachmentMenuListener(fragment))
    }

    override fun bindReceiver(
        worksetReceiverItem: WorksetReceiverItem?, submission: Submission?, items: ArrayList<Attachment>?, webLinks: ArrayList<WebLink>?,
        members: ArrayList<BookstoreContent>?, updates: ArrayList<HomeworkTray>?, attachments: ArrayList<HomeworkTrayTask>?,
        adapterItems: ArrayList<Attachment>?, selectedItems: ArrayList<Attachment>?, submitted: Boolean, marked: Boolean, sharedWith: Boolean, selectable: Boolean,
        hasImage: Boolean, imageUri: Uri?, actionMode: ReceiverDetailsState?, loading: Boolean, refreshing: Boolean,
    ) {
        showReceiver(worksetReceiverItem)
        showFiles((items ?: emptyList<Attachment>()) + (selectedItems ?: emptyList<Attachment>()) + addedFiles)
        links.removeAllViews()
        webLinks?.forEach { link ->
            links.addView(TextView(root.context).apply { text = link.title ?: link.url; tag = link.url })
        }
        fragment.eventsRepository.strategy?.applyFlavorToUi(fragment, false, worksetReceiverItem)
    }

    override fun showReceiver(worksetReceiverItem: WorksetReceiverItem?) {
        receiver = worksetReceiverItem
        title.text = worksetReceiverItem?.title ?: ""
        description.text = worksetReceiverItem?.description ?: ""
        // The box shows the loaded state; only her tick reaches its listener.
        done.setOnCheckedChangeListener(null)
        done.isChecked = worksetReceiverItem?.isCompleted ?: false
        done.setOnCheckedChangeListener(doneListener)
    }

    override fun removeReceiver(worksetReceiverItem: WorksetReceiverItem?) {
        if (receiver === worksetReceiverItem) showReceiver(null)
    }

    override fun getTitleView(): TextView = title

    override fun getActionButton(): Button = take

    override fun getCheckBox(): CheckBox = done

    /** The details show no avatar. */
    override fun getAvatarView(): View? = null

    override fun getFooterView(): View = links

    override fun getHeaderView(): View = header

    override fun getRefreshLayout(): SwitchableSwipeRefreshLayout = refresh

    /** The details show no image. */
    override fun getImageView(): ImageView? = null

    override fun getPartial(): WorksetDetailsFragmentComponent = fragment

    /** Pulled to refresh: the task loads again from the server. */
    override fun onRefresh() {
        fragment.eventsRepository.setEnabled(true)
    }

    /** Whether a load runs. */
    override fun setEnabled(enabled: Boolean) {
        refresh.isRefreshing = enabled
    }

    /** The connection: pull-to-refresh is offered while online. */
    override fun setFlags(first: Boolean, second: Boolean) {
        refresh.isEnabled = first
    }

    /** A load's error: its result code is shown. */
    override fun setTitle(title: String?) {
        if (!title.isNullOrEmpty()) Toast.makeText(root.context, title, Toast.LENGTH_SHORT).show()
    }

    /** A navigation result asking for fresh data loads the task again; one from the add-work sheet starts its picker. */
    override fun onRestoreState(state: Bundle?) {
        when (state?.getString(ActionType::class.java.name)) {
            HostFragment.HostAction.ACTION_REFRESH_DATA.toString() -> onRefresh()
            // The picked file comes back to the fragment (onOpenDocumentResult).
            "ALERT_BOTTOM_SHEET_INTENT" -> state.getParcelable<Intent>(Intent::class.java.name)?.let { fragment.launchIntent(it) }
        }
    }

    /**
     * A file picked or photographed for the submission goes in as a new version of it, and shows in
     * the list as a file on the device only (an id of its own until the server's takes its place),
     * whose row uploads it.
     */
    override fun showAttachment(uri: Uri, id: Long) {
        fragment.discussionViewModel.addLocalSubmissionVersion(id, receiver?.assignmentId ?: 0L, uri)
        addedFiles.add(Attachment.createDefault().apply {
            this.id = -System.nanoTime()
            attachmentType = "submission"
            filename = uri.lastPathSegment
            contentType = root.context.contentResolver.getType(uri)
            setLocalUri(uri)
            isOffline = true
        })
        showFiles(shownFiles.filter { it !in addedFiles } + addedFiles)
    }

    private fun showFiles(files: List<Attachment>) {
        if (files != shownFiles) {
            shownFiles = files
            fileAdapter.clearItems()
            fileAdapter.addAllItems(files)
        }
    }

    override fun onCheck() {
    }

    override fun onUncheck() {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    /** A version of her submission was added here: her submissions tab loads it again. */
    override fun onClose() {
        fragment.refreshWorkset()
    }

    override fun onDone() {
    }

    override fun onReset() {
    }

    override fun onDismiss() {
    }

    override fun setId(id: Long) {
    }

    override fun setSelectedId(id: Long) {
    }

    /** The add-work sheet: its choices come back to the screen as navigation results. */
    override fun showList(items: List<*>?) {
        val args = BottomSheetArgs(fragment.eventsRepository.dataAccessId, root.context.getString(R.string.details_add),
            items.orEmpty().filterIsInstance<BaseBottomSheetItem>())
        fragment.navigationController?.navigateTo(BottomSheetFragmentIntent(args))
    }

    /** The details have no shared-element transition to capture or clear. */
    override fun captureTransitionBounds() {
    }

    override fun clearTransition() {
    }
}
