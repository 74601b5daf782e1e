package app.data.repo;

import java.util.List;

import app.model2.QueryOptions;
import app.cache.state.QueryFilter;
import uk.co.pelrevan.android.db.entities.StudentBadge;

/**
 * Base operations plus lookup of a student badge by id, with queryAll narrowed to badges.
 */
public interface StudentBadgeDao extends BaseDao {

    StudentBadge findStudentBadge(long id);

    @Override
    List<StudentBadge> queryAll(QueryFilter filter, QueryOptions options);
}
