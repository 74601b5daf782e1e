/*
 * Declares fetching one KudosReason by id, listing all by sort key, and clearing them.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.KudosReason;

public interface KudosReasonDao extends EntityDao{

     KudosReason getReason(long id);

     void deleteAll();

     List getAll(String sortKey);

}
