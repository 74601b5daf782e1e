/*
 * Contract that filters a list of any element type by a boolean flag.
 */
package app.kudos.mapping;

import java.util.List;

public interface FeedFilter {
    List<Object> filterByFlag(List<?> items, boolean flag);
}
