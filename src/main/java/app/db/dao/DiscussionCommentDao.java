/*
 * Declares lookup by id, delete-all and ordered listing for DiscussionComment rows, extending the
 * shared entity DAO contract.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.DiscussionComment;

public interface DiscussionCommentDao extends EntityDao{
    public DiscussionComment findById(long id);

    public void deleteAll();

    public List<DiscussionComment> getAllOrdered(String orderBy);
}
