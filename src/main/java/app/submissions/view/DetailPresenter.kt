package app.submissions.view

import android.os.Bundle
import app.state.SessionState
import com.priritec.workset.ui.fragments.contracts.WorksetTeacherDetailsFragmentContract
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.Insight
import uk.co.pelrevan.android.db.entities.MarkingScheme
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.models.SubmissionType

/**
 * Presenter state of the teacher's task details: the task, its submissions and what belongs to it,
 * the panels' flags and the selection; it drives the SubmissionsView given through attachView.
 */
interface DetailPresenter : SessionState {

    override var dataAccessId: Long

    fun attachView(viewContract: SubmissionsView)

    fun attachViewModel(viewModelContract: WorksetTeacherDetailsFragmentContract.ViewModel)

    fun initialize()

    fun reload()

    fun onRefresh(silent: Boolean)

    fun unload()

    fun setConnected(connected: Boolean)

    fun setLayoutCompleted(completed: Boolean)

    fun getAssignment(): Assignment?

    /**
     * The task the options menu is prepared for: the one shown.
     */
    fun getMenuAssignment(): Assignment? = getAssignment()

    fun getAssignmentId(): Long

    fun setAssignmentId(id: Long)

    fun setAssignmentType(type: String)

    fun isEnabled(): Boolean

    fun isRefreshing(): Boolean

    fun getGrade(): String?

    fun setGrade(grade: String?, silent: Boolean)

    fun getInsight(): Insight?

    fun getMarkingScheme(): MarkingScheme?

    fun getLastSyncTime(): Long

    fun setLastSyncTime(lastSyncTime: Long)

    fun getSelectedSubmissionCount(): Int

    fun getSelectedSubmissionIds(): List<Long>

    fun setSelectedSubmissionIds(ids: List<Long>)

    fun getSelectionState(): Bundle

    fun getSubmissionType(): SubmissionType?

    fun setSubmissionType(submissionType: SubmissionType?, silent: Boolean)

    fun getSubmissions(): ArrayList<Submission>?

    /**
     * A task still in draft has been set to nobody yet: its empty list says so instead of saying
     * that nothing came in.
     */
    fun useAlternateEmptyMessage(): Boolean = getAssignment()?.isDraft == true

    fun getAttachments(): ArrayList<Attachment>?

    fun setAttachments(attachments: ArrayList<Attachment>?, silent: Boolean)

    fun isCommentPanelEnabled(): Boolean

    fun setCommentPanelEnabled(enabled: Boolean)

    fun isCommentPanelLoaded(): Boolean

    fun setCommentPanelLoaded(loaded: Boolean)

    fun isCommentPanelVisible(): Boolean

    fun setCommentPanelVisible(visible: Boolean)

    fun isExpanded(): Boolean

    fun setExpanded(expanded: Boolean, silent: Boolean)

    fun isGradingExpanded(): Boolean

    fun setGradingExpanded(expanded: Boolean, silent: Boolean)

    fun isInsightsExpanded(): Boolean

    fun setInsightsExpanded(insightsExpanded: Boolean, silent: Boolean)

    fun isInsightsOverrideForCommentPanelEnabled(): Boolean

    fun setInsightsOverrideForCommentPanelEnabled(enabled: Boolean)

    fun isOfflineExpanded(): Boolean

    fun setOfflineExpanded(expanded: Boolean, silent: Boolean)
}
