/*
 * Holds one kudos event together with its list of participants as a single value.
 */
package app.kudos3

import uk.co.pelrevan.android.db.entities.KudosEvent
import uk.co.pelrevan.android.db.entities.KudosParticipant

data class KudosEventAggregate(
    val kudosEvent: KudosEvent,
    val kudosParticipants: List<KudosParticipant>,
)
