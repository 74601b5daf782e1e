package app.data.repo;

import java.util.List;

import app.model2.QueryOptions;
import app.cache.state.QueryFilter;
import uk.co.pelrevan.android.db.entities.Submission;

/**
 * Base operations plus lookup of a submission by id, with queryAll narrowed to submissions.
 */
public interface SubmissionDao extends BaseDao {

    Submission findSubmission(long id);

    @Override
    List<Submission> queryAll(QueryFilter filter, QueryOptions options);
}
