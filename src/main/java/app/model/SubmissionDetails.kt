/*
 * Groups one submission, which may be null, with its events split into separate grade, comment and
 * version lists.
 */
package app.model

import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.SubmissionEvent

class SubmissionDetails(val submission: Submission?, val gradeEvents: List<SubmissionEvent>, val commentEvents: List<SubmissionEvent>, val versionEvents: List<SubmissionEvent>) : ListItem()
