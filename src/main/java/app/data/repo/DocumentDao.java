package app.data.repo;

import paging.Pager;
import uk.co.pelrevan.android.db.entities.Document;

/**
 * Joins BaseDao with CountableCloseable, so implementations must supply count and close.
 */
public interface DocumentDao extends BaseDao, CountableCloseable {

    Document findDocument(long id);

    @Override
    long count();

    Pager getPager();

    /**
     * Pager variant selected by a string key instead of the default one.
     */
    Pager getPagerByKey(String key);
}
