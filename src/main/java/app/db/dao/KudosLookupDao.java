/*
 * Declares sorted listing, lookup by id and clearing of KudosLookup records, extending EntityDao.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.KudosLookup;

public interface KudosLookupDao extends EntityDao {
   List<KudosLookup> getAllOrdered(String sortOrder);

   KudosLookup findLookup(long id);

   void deleteAll();
}
