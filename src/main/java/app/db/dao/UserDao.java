package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.User;

public interface UserDao extends EntityDao {
    /**
     * Returns a raw List, so callers must cast elements to User.
     */
    public List<User> getAllSorted(String orderBy);

    /**
     * Looks up a single user by id.
     */
    public User findById(long id);

    public void deleteAll();
}
