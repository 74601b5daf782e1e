/*
 * Wraps a list of MarkingScheme entities as a single ListItem.
 */
package app.model

import uk.co.pelrevan.android.db.entities.MarkingScheme

class MarkingSchemes(val markingSchemes: List<MarkingScheme>) : ListItem()
