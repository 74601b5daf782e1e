/*
 * Inherits the base operations and restates both queryAll and clear without changing their
 * signatures.
 */
package app.data.repo;

import java.util.List;

import app.model2.QueryOptions;
import app.cache.state.QueryFilter;

public interface ClearableDao extends BaseDao {

    @Override
    List<?> queryAll(QueryFilter filter, QueryOptions options);

    @Override
    void clear();
}
