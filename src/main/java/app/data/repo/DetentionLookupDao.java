/*
 * Base data-access operations plus lookup of a detention record by id.
 */
package app.data.repo;

import uk.co.pelrevan.android.db.entities.Detention;

public interface DetentionLookupDao extends BaseDao {

    Detention findDetentionRecord(long id);
}
