package app.data.repo;

import java.util.List;

import app.model2.QueryOptions;
import app.cache.state.QueryFilter;

/**
 * Inherits the base operations, repeating queryAll with the same untyped list result.
 */
public interface SettingsDao extends BaseDao {

    @Override
    List<?> queryAll(QueryFilter filter, QueryOptions options);
}
