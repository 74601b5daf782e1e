/*
 * Measurement contract that supplies density, viewport width and height, row, column and lane
 * counts, per-lane item size and spacing between items. It also offers a Continuation-based
 * measureItem and item placement. getItemSize returns a boxed Integer, so its result can be null.
 */
package app.lazylist;

import app.function.Function2;
import app.scroll.PlacementScope;
import app.units.Density;
import app.coroutines.Continuation;

public interface MeasureScope  {

    public Density getDensity();

    public Object measureItem(Function2 block, Continuation continuation);

    public float getSpacingBetween(int index1, int index2);

    public Integer getItemSize(int lane);

    public int getRowCount();

    public int getColumnCount();

    public int getLaneCount();

    public int getViewportWidth();

    public void placeItems(PlacementScope scope, int index, int lane);

    public int getViewportHeight();
}
