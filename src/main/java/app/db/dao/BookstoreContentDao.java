/*
 * Declares the data-access contract for bookstore content rows: a sorted full listing, a
 * single-row lookup by id, and a bulk delete.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.BookstoreContent;

public interface BookstoreContentDao extends EntityDao {
	
	List<BookstoreContent> getAllSorted(String sort);
	BookstoreContent findById(long id);
	void deleteAll();

}
