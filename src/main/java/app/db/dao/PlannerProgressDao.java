/*
 * Declares lookup by id, delete-all and ordered listing for PlannerProgress rows, extending the
 * shared entity DAO contract.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.PlannerProgress;

public interface PlannerProgressDao extends EntityDao {
    public PlannerProgress findById(long id);

    public void deleteAll();

    public List<PlannerProgress> getAllOrdered(String orderBy);
}
