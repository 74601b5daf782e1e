/*
 * Adapts AbstractList so subclasses supply their count through computeSize and index removal
 * through removeAt; the final size and remove(int) overrides only forward to those hooks.
 */
package app.collections;

import java.util.AbstractList;
import java.util.List;

import app.hierarchy.ListMarker;

public abstract class AbstractSizedList extends AbstractList implements List, ListMarker {
    public abstract int computeSize();

    public abstract Object removeAt(int index);

    protected AbstractSizedList() {
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object remove(int index) {
        return removeAt(index);
    }

    @Override // java.util.AbstractCollection
    public final int size() {
        return computeSize();
    }
}
