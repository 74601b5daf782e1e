/*
 * Base operations with queryAll typed to discussion comments, plus storeComment, which takes a
 * comment and returns one.
 */
package app.data.repo;

import java.util.List;

import app.model2.QueryOptions;
import app.cache.state.QueryFilter;
import uk.co.pelrevan.android.db.entities.DiscussionComment;

public interface DiscussionCommentDao extends BaseDao {

    @Override
    List<DiscussionComment> queryAll(QueryFilter filter, QueryOptions options);

    DiscussionComment storeComment(DiscussionComment comment);
}
