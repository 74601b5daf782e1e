package app.kudos.mapping;

import java.util.List;

import app.kudos.items.KudosReasonItem;
import uk.co.pelrevan.android.db.entities.KudosReason;

public interface KudosReasonMapperContract {
    /**
     * Returns the rows of the reasons list for the given reasons, in the order they are shown.
     */
    List<KudosReasonItem> buildReasons(List<KudosReason> reasons);
}
