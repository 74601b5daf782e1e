/*
 * Submission detail view that shows its header and input row and turns dialog results restored
 * from a bundle into submission changes. onRestoreState reads an ActionType key. For status or
 * grade selections it updates the repository's submission, the repository's stored values and the
 * discussion view model. For a kudos selection it opens the matching kudos screen. updateStatus
 * and updateGrade both send the same assignment and submission fields to the view model's
 * updateSubmission and differ only in the grade and status they pass.
 */
package app.assignment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent
import com.priritec.workset.ui.fragments.models.data.KudosType
import uk.co.pelrevan.android.models.SubmissionType
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.NoOpAction

class SubmissionEventsFragment(partial: SubmissionEventsFragmentComponent,
                               inflater: LayoutInflater,
                               group: ViewGroup?) : SubmissionDetailView(partial, inflater, group) {

    override fun createViews() {
        // After the base views exist, the header and input row are shown only when a host view is
        // attached.
        super.createViews()

        if (partial.hostView != null) {
            headerView?.visibility = View.VISIBLE
            inputRow?.visibility = View.VISIBLE
        }
    }

    override fun onBindStart() {
        headerView?.visibility = View.VISIBLE
    }

    override fun getSubmitLabel(): String {
        // The label is the input text with surrounding whitespace removed.
        return inputField?.text.toString().trim()
    }

    override fun onRestoreState(bundle: Bundle?) {
        // Nothing happens without a host view, a bundle and an ActionType key. Keys are matched
        // ignoring case.
        if (partial.hostView != null && bundle != null) {
            val key = bundle.getString(ActionType::class.java.name)

            if (key != null) {
                if (key.equals("ALERT_SELECT_SUBMISSION_TYPE_SUBMISSION_EVENTS", true)) {
                    val type = bundle.getSerializable(SubmissionType::class.java.name) as? SubmissionType
                    val action = bundle.getParcelable(ExecutableAction::class.java.name) as ExecutableAction?
                    val submission = partial.eventsRepository.submission

                    if (submission != null) {
                        // A NoOpAction clears the submission's status and grade and both
                        // repository values, and it wins even when a type is also present.
                        // Otherwise a non-null type sets the status to its code. If neither
                        // applies, nothing changes.
                        when {
                            action is NoOpAction -> {
                                submission.status = ""
                                submission.grade = ""
                                partial.eventsRepository.setSubmissionType(null)
                                partial.eventsRepository.setSubmissionGrade(null)
                                updateStatus(null)
                            }

                            type != null -> {
                                submission.status = type.code
                                partial.eventsRepository.setSubmissionType(type)
                                updateStatus(type)
                            }
                        }
                    }
                } else if (key.equals("ALERT_SELECT_GRADE_SUBMISSION_EVENTS", true)) {
                    val grade = bundle.getString(String::class.java.name)
                    val action = bundle.getParcelable(ExecutableAction::class.java.name) as ExecutableAction?
                    val submission = partial.eventsRepository.submission

                    if (submission != null) {
                        // A NoOpAction clears the grade. Otherwise a non-null grade string is
                        // stored on the submission and in the repository and sent to the view
                        // model. A null submission skips all of this.
                        when {
                            action is NoOpAction -> {
                                submission.grade = ""
                                partial.eventsRepository.setSubmissionGrade(null)
                                updateGrade(null)
                            }

                            grade != null -> {
                                submission.grade = grade
                                partial.eventsRepository.setSubmissionGrade(grade)
                                updateGrade(grade)
                            }
                        }
                    }
                } else if (key.equals("ALERT_SELECT_KUDOS_TYPE_SUBMISSION_EVENTS", true)) {
                    val kudosType = bundle.getSerializable(KudosType::class.java.name) as? KudosType

                    // The type is compared with each of the three KudosType getters. A missing or
                    // unmatched type opens nothing, and this branch does not need a submission.
                    when {
                        kudosType == KudosType.getGivePoints() -> openKudosReasons()
                        kudosType == KudosType.getDeductPoints() -> openKudosReasonsWriteback()
                        kudosType == KudosType.getAwardBadges() -> openKudosBadges()
                    }
                }
            }
        }
    }

    /**
     * Skipped unless the host view, submission and assignment all exist. With a type, grade is
     * sent as null and status as the type's code. With null, the clear case, both grade and status
     * are sent as empty strings. A missing class group name becomes empty.
     */
    private fun updateStatus(type: SubmissionType?) {
        val hostView = partial.hostView
        val submission = partial.eventsRepository.submission
        val assignment = partial.eventsRepository.assignment

        if (hostView != null && submission != null && assignment != null) {
            val model = partial.discussionViewModel
            val dataAccessId = partial.eventsRepository.dataAccessId
            val teacherId = assignment.teacherId
            val teacherName = assignment.teacherName
            val assignmentId = assignment.id
            val classGroup = assignment.classGroupName ?: ""
            val dueOn = assignment.dueOn
            val assignmentType = assignment.assignmentType
            val submissionId = submission.id
            val grade = if (type != null) null else ""
            val statusCode = type?.code ?: ""
            model.updateSubmission(dataAccessId,
                    teacherId,
                    teacherName,
                    assignmentId,
                    classGroup,
                    dueOn,
                    assignmentType,
                    submissionId,
                    grade,
                    statusCode)
        }
    }

    /**
     * Uses the same guard and fields as updateStatus, but status is always sent as null. A null
     * grade becomes an empty string, so clearing sends "" as the grade.
     */
    private fun updateGrade(grade: String?) {
        val hostView = partial.hostView
        val submission = partial.eventsRepository.submission
        val assignment = partial.eventsRepository.assignment

        if (hostView != null && submission != null && assignment != null) {
            val model = partial.discussionViewModel
            val dataAccessId = partial.eventsRepository.dataAccessId
            val teacherId = assignment.teacherId
            val teacherName = assignment.teacherName
            val assignmentId = assignment.id
            val classGroup = assignment.classGroupName
            val dueOn = assignment.dueOn
            val assignmentType = assignment.assignmentType
            val submissionId = submission.id
            model.updateSubmission(dataAccessId,
                    teacherId,
                    teacherName,
                    assignmentId,
                    classGroup ?: "",
                    dueOn,
                    assignmentType,
                    submissionId,
                    grade ?: "",
                    null)
        }
    }
}
