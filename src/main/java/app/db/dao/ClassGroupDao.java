/*
 * Declares reading a class group by id, removing all of them, and listing them sorted by a
 * caller-given column name.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.ClassGroup;

public interface ClassGroupDao extends EntityDao {

    ClassGroup findById(long id);

    void deleteAll();

    List findAllOrderedBy(String columnName);
}
