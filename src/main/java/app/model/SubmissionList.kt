/*
 * Holds many submissions, with their grade, comment and version events in three separate lists
 * that are not keyed per submission.
 */
package app.model

import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.SubmissionEvent

class SubmissionList(val submissions: List<Submission>, val gradeEvents: List<SubmissionEvent>, val commentEvents: List<SubmissionEvent>, val versionEvents: List<SubmissionEvent>) : ListItem()
