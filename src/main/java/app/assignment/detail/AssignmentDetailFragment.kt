/*
 * Builds the teacher's view of one task in code rather than from a layout file: a frame holding a
 * swipe-to-refresh layout, which holds a column of three text views above a list of submission
 * rows. setupViews must run before any other call, because root is lateinit and the nullable views
 * stay null until then. updateView writes the task's title, class and description, and replaces
 * the list rows once initialized is true. The spinner on the swipe layout shows progress, and
 * messages are anchored on it. Reloads are handed to the host's eventsRepository.
 */
package app.assignment.detail

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapter2.FilterableAdapter
import app.factories2.ProfileDetailPresenterFactory
import app.itemlists.SubmissionListPresenter
import app.items.HeaderAwareItemType
import app.screen.WorksetTeacherDetailsView
import app.submissions.view.SubmissionsView
import app.ui.listeners4.PullToRefreshSaveListener
import app.ui.messages.SnackbarPresenter
import app.ui.messages.ViewMessenger
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.BookstoreContent
import uk.co.pelrevan.android.db.entities.HomeworkTray
import uk.co.pelrevan.android.db.entities.HomeworkTrayTask
import uk.co.pelrevan.android.db.entities.Insight
import uk.co.pelrevan.android.db.entities.MarkingScheme
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.WebLink
import uk.co.pelrevan.android.models.SubmissionType

/**
 * The teacher's details of one task: its title, class and description over the list of its
 * submissions, one row a student (a row opens the student's submission events); a swipe reloads
 * it. The panels the presenter opens and closes (details, grading, insights, offline) are not built
 * here: only the task and its submissions are drawn.
 */
class AssignmentDetailFragment(
    private val fragment: WorksetTeacherDetailsView,
    private val layoutInflater: LayoutInflater,
    private val container: ViewGroup?
) : SubmissionsView {

    /**
     * Holds the swipe layout; getRootView returns root, not this frame.
     */
    private lateinit var frame: FrameLayout
    private lateinit var root: SwipeRefreshLayout
    /**
     * These stay null until setupViews runs, so an earlier updateView writes nothing through the
     * safe calls instead of throwing.
     */
    private var titleView: TextView? = null
    private var classView: TextView? = null
    private var descriptionView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: FilterableAdapter? = null
    /**
     * Shows messages as snackbars anchored on root, and is also handed out by getController.
     */
    private val messenger: ViewMessenger = SnackbarPresenter()

    // The view follows the host fragment's lifecycle.
    override val lifecycle: Lifecycle
        get() = (fragment as LifecycleOwner).lifecycle

    fun setupViews() {
        // The container's context is used when there is a container, otherwise the inflater's.
        val context = container?.context ?: layoutInflater.context
        frame = FrameLayout(context)
        root = SwipeRefreshLayout(context)
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        titleView = TextView(context)
        classView = TextView(context)
        descriptionView = TextView(context)
        column.addView(titleView)
        column.addView(classView)
        column.addView(descriptionView)

        // The adapter starts empty with two row layouts, and HeaderAwareItemType picks between
        // them for each item; rows arrive only in updateView.
        adapter = FilterableAdapter(context, intArrayOf(R.layout.submission_row, android.R.layout.simple_list_item_1), emptyList()).apply {
            setViewTypeProvider(HeaderAwareItemType())
            setItemModels(listOf(ProfileDetailPresenterFactory(fragment)))
        }
        recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AssignmentDetailFragment.adapter
            // Height 0 with weight 1 lets the list take whatever height the column has left under
            // the three text views.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        }
        column.addView(recyclerView)
        root.addView(column, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // A pull is handed to the host fragment's listener; the spinner it starts is cleared
        // through setRefreshing(false) or hideProgress.
        root.setOnRefreshListener(PullToRefreshSaveListener(fragment))
        frame.addView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Of all these arguments, only the assignment's three texts, submissions and initialized are
     * used; a null assignment blanks all three text views.
     */
    override fun updateView(
        assignment: Assignment?,
        markingScheme: MarkingScheme?,
        submissionType: SubmissionType?,
        grade: String?,
        insight: Insight?,
        insightsLoading: Boolean,
        insightsLoadFailed: Boolean,
        attachments: List<Attachment>,
        webLinks: List<WebLink>,
        bookstoreContents: List<BookstoreContent>,
        homeworkTrays: List<HomeworkTray>,
        homeworkTrayTasks: List<HomeworkTrayTask>,
        homeworkTrayTaskAttachments: List<Attachment>,
        submissions: List<Submission>,
        initialized: Boolean,
        selectedSubmissionsCount: Int,
        selectionState: Bundle,
        expanded: Boolean,
        insightsExpanded: Boolean,
        gradingExpanded: Boolean,
        offlineExpanded: Boolean,
        commentPanelVisible: Boolean,
        animate: Boolean
    ) {
        titleView?.text = assignment?.title
        classView?.text = assignment?.classGroupName
        descriptionView?.text = assignment?.description
        // The list is drawn once the submissions came (or the task has none).
        if (initialized) {
            // Clearing first means each call rebuilds the rows from scratch, so repeated updates
            // with the same submissions do not pile up duplicate rows.
            adapter?.clearItems()
            adapter?.addAllItems(SubmissionListPresenter(fragment).buildSubmissionRows(submissions))
        }
    }

    override fun showError(resultCode: String) {
        // The result code string is shown as it is; root must already be set by setupViews, or
        // this throws.
        messenger.showMessage(root, resultCode, 0)
    }

    override fun setRefreshing(refreshing: Boolean) {
        root.isRefreshing = refreshing
    }

    override fun expandDetails() {
    }

    override fun collapseDetails() {
    }

    override fun expandGrading() {
    }

    override fun collapseGrading() {
    }

    override fun expandInsights() {
    }

    override fun collapseInsights() {
    }

    override fun expandOffline() {
    }

    override fun collapseOffline() {
    }

    override fun onActiveChanged(active: Boolean, changed: Boolean) {
    }

    /**
     * A screen above asks for the task again (a grade or comment changed its submissions).
     */
    override fun onDataReceived(data: Bundle) {
        // This calls onRefresh(true) on the repository, while refresh below calls reload instead.
        fragment.eventsRepository.onRefresh(true)
    }

    override fun isLocked(): Boolean = false

    override fun onLayoutCompleted() {
    }

    override fun updateLayout() {
        // Only the swipe layout and its children are laid out again.
        root.requestLayout()
    }

    override fun refresh() {
        fragment.eventsRepository.reload()
    }

    override fun getRootView(): View = root

    override fun getController(): ViewMessenger = messenger

    override fun showProgress() {
        // Progress reuses the swipe spinner, so a pull and showProgress share one indicator.
        setRefreshing(true)
    }

    override fun hideProgress() {
        setRefreshing(false)
    }

    override fun applyConfiguration(newConfiguration: Configuration) {
    }

    override fun onShow() {
    }

    override fun onHide() {
    }
}
