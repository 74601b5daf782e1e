/*
 * Base operations plus lookup of a web link by id, with queryAll typed to links.
 */
package app.data.repo;

import java.util.List;

import app.model2.QueryOptions;
import app.cache.state.QueryFilter;
import uk.co.pelrevan.android.db.entities.WebLink;

public interface WebLinkDao extends BaseDao {

    WebLink findWebLink(long id);

    @Override
    List<WebLink> queryAll(QueryFilter filter, QueryOptions options);
}
