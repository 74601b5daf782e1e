package app.data.repo;

import java.util.List;

import app.model2.QueryOptions;
import app.cache.state.QueryFilter;
import uk.co.pelrevan.android.db.entities.MarkingScheme;

/**
 * Base operations plus lookup of a marking scheme by id, with queryAll narrowed to return marking
 * schemes.
 */
public interface MarkingSchemeDao extends BaseDao {

    MarkingScheme findMarkingScheme(long id);

    @Override
    List<MarkingScheme> queryAll(QueryFilter filter, QueryOptions options);
}
