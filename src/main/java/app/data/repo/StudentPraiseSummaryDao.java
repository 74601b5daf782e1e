package app.data.repo;

import java.util.List;

import app.model2.QueryOptions;
import app.cache.state.QueryFilter;
import uk.co.pelrevan.android.db.entities.StudentPraiseSummary;

/**
 * Base operations plus lookup of a praise summary by id, with queryAll narrowed to return praise
 * summaries.
 */
public interface StudentPraiseSummaryDao extends BaseDao {

    StudentPraiseSummary findPraiseSummary(long id);

    @Override
    List<StudentPraiseSummary> queryAll(QueryFilter filter, QueryOptions options);
}
