/*
 * Carries one submission event, or null, with ListItem's error fields.
 */
package app.model

import uk.co.pelrevan.android.db.entities.SubmissionEvent

class SubmissionEventItem(val event: SubmissionEvent?) : ListItem()
