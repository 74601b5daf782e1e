package kudos

import app.model.ListItem
import uk.co.pelrevan.android.db.entities.KudosLookup

/**
 * The kudos lookups of one answer, with the error the answer carried (if any).
 */
class KudosLookups(val kudosLookups: List<KudosLookup>) : ListItem()
