/*
 * Base data-access operations plus lookup of one call alert by id.
 */
package app.data.repo;

import uk.co.pelrevan.android.db.entities.CallAlert;

public interface CallAlertDao extends BaseDao {

    CallAlert findCallAlert(long id);
}
