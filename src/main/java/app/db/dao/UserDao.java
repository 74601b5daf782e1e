/*
 * Declares User persistence on top of EntityDao: typed insert, delete and update, a sorted
 * listing, lookup by id and clearing all rows.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.User;

public interface UserDao extends EntityDao {
    public long insertUser(User user);

    public void deleteUser(User user);

    public void updateUser(User user);

    public List<User> getAllSorted(String orderBy);

    public User findById(long id);

    public void deleteAll();
}
