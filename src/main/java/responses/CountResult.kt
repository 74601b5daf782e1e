package responses

import app.model.ListItem
import uk.co.pelrevan.android.db.entities.NotificationItem

/**
 * The unread total the server reported, with the call alerts that came with it; a failed request
 * leaves the total at 0 and sets errorMessage.
 */
class CountResult(val count: Int, val items: List<NotificationItem>? = null) : ListItem()
