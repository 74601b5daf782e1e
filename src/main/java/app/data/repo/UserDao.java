/*
 * Base operations with queryAll narrowed to users, plus lookup of one user by id.
 */
package app.data.repo;

import java.util.List;

import app.model2.QueryOptions;
import app.cache.state.QueryFilter;
import uk.co.pelrevan.android.db.entities.User;

public interface UserDao extends BaseDao {

    @Override
    List<User> queryAll(QueryFilter filter, QueryOptions options);

    User findUser(long id);
}
