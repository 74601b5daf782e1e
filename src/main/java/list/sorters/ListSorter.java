package list.sorters;

import java.util.List;

/**
 * Contract returning a sorted form of a raw List.
 */
public interface ListSorter {
    List sort(List list);
}
