package models

import androidx.annotation.Keep

/**
 * Whether the user has read one entity, as the server's {"entity_id", "read"} pair gives it.
 */
@Keep
class EntityReadStatus {
    var entityId: Int? = null
    var read: Boolean = false
}
