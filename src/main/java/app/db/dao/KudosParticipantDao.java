/*
 * Declares participant operations beyond EntityDao: delete all rows, list by a caller-given sort
 * order, and find by id.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.KudosParticipant;

public interface KudosParticipantDao extends EntityDao {

    void deleteAll();

    List<KudosParticipant> getAllSorted(String sortOrder);

    KudosParticipant findById(long id);
}
