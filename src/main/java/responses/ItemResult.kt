package responses

import app.model.ListItem
import uk.co.pelrevan.android.db.entities.NotificationItem

/**
 * The notification item the server sent back for one update or delete; null with errorMessage set
 * when the request failed.
 */
class ItemResult(val item: NotificationItem?) : ListItem()
