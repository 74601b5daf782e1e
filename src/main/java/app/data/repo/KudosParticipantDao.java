package app.data.repo;

import uk.co.pelrevan.android.db.entities.KudosParticipant;

/**
 * Base data-access operations plus lookup of a kudos participant by id.
 */
public interface KudosParticipantDao extends BaseDao {

    KudosParticipant findParticipant(long id);
}
