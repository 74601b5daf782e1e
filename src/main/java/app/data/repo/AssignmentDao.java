/*
 * Adds assignment lookups to the base operations: one by id, a keyless current assignment, and
 * queryAll narrowed to assignments.
 */
package app.data.repo;

import java.util.List;

import app.model2.QueryOptions;
import app.cache.state.QueryFilter;
import uk.co.pelrevan.android.db.entities.Assignment;

public interface AssignmentDao extends BaseDao {

    Assignment findAssignment(long id);

    @Override
    void deleteWhere(QueryFilter filter);

    @Override
    List<Assignment> queryAll(QueryFilter filter, QueryOptions options);

    Assignment getCurrent();
}
