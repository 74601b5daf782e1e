package list.transforms;

import java.util.List;

/**
 * Contract filtering a raw List against a long time value.
 */
public interface TimedListFilter {
    List filterSince(List list, long time);
}
