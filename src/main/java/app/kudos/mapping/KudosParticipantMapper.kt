/*
 * Keeps only the participants whose user id is among the event's student ids, orders them by
 * surname ignoring case, and wraps each one in a participant model.
 */
package app.kudos.mapping

import app.kudos.args.KudosFragment
import app.kudos.items.KudosParticipantModel
import uk.co.pelrevan.android.db.entities.KudosEvent
import uk.co.pelrevan.android.db.entities.KudosParticipant

class KudosParticipantMapper(private val fragment: KudosFragment) : KudosParticipantMapperContract {
    override fun buildParticipants(items: List<KudosParticipant>, kudosEvent: KudosEvent): List<KudosParticipantModel> {
        val result = ArrayList<KudosParticipantModel>()
        val participants = ArrayList<KudosParticipant>()
        // Duplicate entries in the input are kept, while a participant outside the event's student
        // list is dropped.
        for (participant in items) if (kudosEvent.studentIds.contains(participant.userId)) participants.add(participant)
        val sortedParticipants = participants.toMutableList()
        sortedParticipants.sortWith(BySurnameComparator())
        for (participant in sortedParticipants) result.add(KudosParticipantModel(participant))
        return result
    }
}
