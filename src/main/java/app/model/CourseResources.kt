/*
 * Bundles assignments and web links, as two separate lists, into one ListItem.
 */
package app.model

import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.WebLink

class CourseResources(val assignments: List<Assignment>, val webLinks: List<WebLink>) : ListItem()
