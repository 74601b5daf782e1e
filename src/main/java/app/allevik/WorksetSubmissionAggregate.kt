/*
 * Groups a submission with its untyped event and version attachment item lists.
 */
package app.allevik

import uk.co.pelrevan.android.db.entities.Submission

data class WorksetSubmissionAggregate(val submission: Submission, val worksetSubmissionEventItems : List<*>, val worksetSubmissionVersionAttachmentItems: List<*>)
