/*
 * Wraps a list of SubmissionMethod entities as a single ListItem.
 */
package app.model

import uk.co.pelrevan.android.db.entities.SubmissionMethod

class SubmissionMethods(val submissionMethods: List<SubmissionMethod>) : ListItem()
