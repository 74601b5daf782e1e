/*
 * Pairs an assignment with its web links, whose element type is unchecked.
 */
package app.repository3

import uk.co.pelrevan.android.db.entities.Assignment

data class AssignmentAggregate(
    val assignment: Assignment,
    val webLinks: List<*>
)
