/*
 * Wraps a list of Subject entities as a single ListItem.
 */
package app.model

import uk.co.pelrevan.android.db.entities.Subject

class Subjects(val data: List<Subject>) : ListItem()
