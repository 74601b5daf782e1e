/*
 * Declares sorted listing, single lookup by id and full clearing of BookstoreBook records,
 * extending EntityDao.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.BookstoreBook;

public interface BookstoreBookDao extends EntityDao {
   List<BookstoreBook> getAllOrdered(String sortOrder);

   BookstoreBook findBookstoreBook(long id);

   void deleteAll();
}
