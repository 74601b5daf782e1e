/*
 * Base operations plus lookup of an attachment by id, with queryAll narrowed to return
 * attachments.
 */
package app.data.repo;

import java.util.List;

import app.model2.QueryOptions;
import app.cache.state.QueryFilter;
import uk.co.pelrevan.android.db.entities.Attachment;

public interface AttachmentDao extends BaseDao {

    Attachment findAttachment(long id);

    @Override
    List<Attachment> queryAll(QueryFilter filter, QueryOptions options);
}
