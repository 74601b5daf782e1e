/*
 * Pairs one submission with an untyped list of its events.
 */
package app.repository3

import uk.co.pelrevan.android.db.entities.Submission

data class SubmissionAggregate(
    val submission: Submission,
    val submissionEvents: List<*>
)
