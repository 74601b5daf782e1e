/*
 * Measuring scope that measures the visible items from a first index and converts integers to
 * dimensions.
 */
package app.lazylist;

import app.measure.LayoutMeasureScope;

import java.util.List;

public interface LazyLayoutMeasurer extends LayoutMeasureScope {

    public List measureVisibleItems(int firstIndex, long lastPosition);

    @Override
    public float toDimension(int value);
}
