package app.submissions.view

import android.os.Bundle
import app.base.ContentViewProvider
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
 * The contract a submissions screen exposes (the teacher's task details): its presenter draws the
 * whole state through updateView and opens and closes its panels; its fragment hands it results and
 * the first layout pass.
 */
interface SubmissionsView : ContentViewProvider {

    /**
     * Every value is passed in the declared order, so the callers name them.
     */
    fun updateView(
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
    )

    fun showError(resultCode: String)

    fun setRefreshing(refreshing: Boolean)

    fun expandDetails()

    fun collapseDetails()

    fun expandGrading()

    fun collapseGrading()

    fun expandInsights()

    fun collapseInsights()

    fun expandOffline()

    fun collapseOffline()

    fun onActiveChanged(active: Boolean, changed: Boolean)

    fun onDataReceived(data: Bundle)

    fun isLocked(): Boolean

    fun onLayoutCompleted()

    fun updateLayout()

    fun refresh()
}
