/*
 * Base operations plus a register lookup keyed by a string id rather than a long, with queryAll
 * typed to registers.
 */
package app.data.repo;

import java.util.List;

import app.model2.QueryOptions;
import app.cache.state.QueryFilter;
import uk.co.pelrevan.android.db.entities.AttendanceRegister;

public interface AttendanceRegisterDao extends BaseDao {

    @Override
    List<AttendanceRegister> queryAll(QueryFilter filter, QueryOptions options);

    AttendanceRegister findRegister(String registerId);
}
