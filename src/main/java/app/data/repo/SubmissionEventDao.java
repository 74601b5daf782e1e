package app.data.repo;

import java.util.List;

import app.model2.QueryOptions;
import app.cache.state.QueryFilter;
import uk.co.pelrevan.android.db.entities.SubmissionEvent;

/**
 * Base operations with queryAll typed to submission events, plus storeEvent, which takes an event
 * and returns one.
 */
public interface SubmissionEventDao extends BaseDao {

    SubmissionEvent storeEvent(SubmissionEvent event);

    @Override
    List<SubmissionEvent> queryAll(QueryFilter filter, QueryOptions options);
}
