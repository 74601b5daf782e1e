/*
 * Data-access contract for PremiumPackage rows: lookup by id, delete all, ordered listing.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.PremiumPackage;

public interface PremiumPackageDao extends EntityDao {
     PremiumPackage findById(long id);

     void deleteAll();

     List<PremiumPackage> findAllOrderedBy(String orderByClause);
}
