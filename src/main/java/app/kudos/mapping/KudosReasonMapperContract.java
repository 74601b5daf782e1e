package app.kudos.mapping;

import java.util.List;

public interface KudosReasonMapperContract {
    /**
     * Trims the reasons list; what gets trimmed is left to implementations.
     */
    List trimItems(List reasons);
}
