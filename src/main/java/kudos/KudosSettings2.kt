package kudos

import app.model.ListItem
import com.priritec.kudos.data.models.KudosSettings

/**
 * The kudos settings of one answer, with the error the answer carried (if any).
 */
class KudosSettings2(val kudosSettings: List<KudosSettings>) : ListItem()
