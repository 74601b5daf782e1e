package app.model

import uk.co.pelrevan.android.db.entities.Submission

/**
 * A single submission, which may be null, with its grade, comment and version events.
 */
class SubmissionDetails(val submission: Submission?, val submissionGradeEvents: List<*>, val submissionCommentEvents: List<*>, val submissionVersionEvents: List<*>) : ListItem()
