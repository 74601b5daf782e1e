package app.data.repo;

import uk.co.pelrevan.android.db.entities.Insight;

/**
 * Base data-access operations plus lookup of one insight by id.
 */
public interface InsightDao extends BaseDao {

    Insight findInsight(long id);
}
