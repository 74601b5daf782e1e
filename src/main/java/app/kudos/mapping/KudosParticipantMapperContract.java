package app.kudos.mapping;

import java.util.List;

import uk.co.pelrevan.android.db.entities.KudosEvent;

public interface KudosParticipantMapperContract {
    /**
     * Combines a raw kudos list with a single KudosEvent into a list.
     */
    List mergeKudos(List kudos, KudosEvent events);
}
