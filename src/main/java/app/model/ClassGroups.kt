/*
 * Wraps a list of ClassGroup entities as a single ListItem.
 */
package app.model

import uk.co.pelrevan.android.db.entities.ClassGroup

class ClassGroups(val classGroups: List<ClassGroup>) : ListItem()
