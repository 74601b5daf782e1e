/*
 * Contract for sorting a raw list and for taking one page of items by index.
 */
package app.kudos.mapping;

import java.util.List;

public interface TabPresenterBase {
    List sortItems(List data);

    List pageItems(List items, long pageIndex);
}
