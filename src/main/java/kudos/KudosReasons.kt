package kudos

import app.model.ListItem
import uk.co.pelrevan.android.db.entities.KudosReason

/**
 * The kudos reasons of one answer, with the error the answer carried (if any).
 */
class KudosReasons(val kudosReasons: List<KudosReason>) : ListItem()
