/*
 * Wraps a list of Badge entities as a single ListItem.
 */
package app.model

import uk.co.pelrevan.android.db.entities.Badge

class Badges(val data: List<Badge>) : ListItem()
