package app.kudos3

import uk.co.pelrevan.android.db.entities.KudosEvent

/**
 * Groups one event with the participants that belong to it.
 */
data class KudosEventAggregate(
    val kudosEvent: KudosEvent,
    val kudosParticipants: List<KudosParticipantAggregate>,
)
