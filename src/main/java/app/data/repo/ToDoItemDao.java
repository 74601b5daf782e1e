package app.data.repo;

import java.util.List;

import app.model2.QueryOptions;
import app.cache.state.QueryFilter;
import uk.co.pelrevan.android.db.entities.ToDoItem;

/**
 * Base operations plus lookup of a to-do item by id, with queryAll typed to items.
 */
public interface ToDoItemDao extends BaseDao {

    ToDoItem findToDoItem(long id);

    @Override
    List<ToDoItem> queryAll(QueryFilter filter, QueryOptions options);
}
