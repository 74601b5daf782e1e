/*
 * Exposes the first visible index and offset, the item count and a remeasure hook.
 */
package app.lazylist;

public interface LazyListState {

    public int getFirstVisibleIndex();

    public int getFirstVisibleOffset();

    public int getItemCount();

    public boolean hasPendingMeasure();

    public void remeasure();
}
