/*
 * Joins base operations with count and close, adding document lookup by id and paging sources,
 * optionally keyed by string.
 */
package app.data.repo;

import androidx.paging.PagingSource;
import uk.co.pelrevan.android.db.entities.Document;

public interface DocumentDao extends BaseDao, CountableCloseable {

    Document findDocument(long id);

    @Override
    long count();

    PagingSource getPager();

    PagingSource getPagerByKey(String key);
}
