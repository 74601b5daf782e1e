/*
 * Contract that turns stored kudos participants, together with a single KudosEvent, into a list of
 * KudosParticipantModel items.
 */
package app.kudos.mapping;

import java.util.List;

import app.kudos.items.KudosParticipantModel;
import uk.co.pelrevan.android.db.entities.KudosEvent;
import uk.co.pelrevan.android.db.entities.KudosParticipant;

public interface KudosParticipantMapperContract {
    List<KudosParticipantModel> buildParticipants(List<KudosParticipant> kudos, KudosEvent events);
}
