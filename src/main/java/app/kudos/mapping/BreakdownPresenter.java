/*
 * Contract that picks a window of items by count and page index.
 */
package app.kudos.mapping;

import java.util.List;

public interface BreakdownPresenter {
    List windowItems(List items, int count, long pageIndex);
}
