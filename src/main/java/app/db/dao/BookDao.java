/*
 * Declares id lookup, full clearing and ordered listing of Book rows.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.Book;

public interface BookDao extends EntityDao {

  Book findById(long id);

  void deleteAll();

  List<Book> getAllOrdered(String orderBy);
}
