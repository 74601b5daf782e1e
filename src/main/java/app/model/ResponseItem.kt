package app.model

import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.WebLink

/**
 * One assignment as the server returned it, with the web links it carries.
 */
class ResponseItem(val assignment: Assignment?, val webLinks: List<WebLink>?) : ListItem()
