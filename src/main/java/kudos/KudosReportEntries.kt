package kudos

import app.model.ListItem
import com.priritec.kudos.data.models.KudosReportEntry

/**
 * The teacher's kudos report entries of one answer, with the error the answer carried (if any).
 */
class KudosReportEntries(val kudosReportEntries: List<KudosReportEntry>) : ListItem()
