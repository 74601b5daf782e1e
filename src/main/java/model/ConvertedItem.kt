package model

import uk.co.pelrevan.android.db.entities.SubmissionEvent

/**
 * One submission version as the server returned it; error holds the result code when it failed.
 */
class ConvertedItem(val event: SubmissionEvent?) {
    var error: String? = null
}
