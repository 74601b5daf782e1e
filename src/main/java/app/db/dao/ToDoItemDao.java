package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.ToDoItem;

/**
 * Lookup, bulk delete and listing operations for to-do items.
 */
public interface ToDoItemDao extends EntityDao {
     ToDoItem findById(long id);

     void deleteAll();

     List<ToDoItem> findAllOrderedBy(String orderByClause);
}
