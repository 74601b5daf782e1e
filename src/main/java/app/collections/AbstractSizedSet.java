/*
 * Adapts AbstractSet so a subclass reports its count through computeSize, which the final size
 * override simply returns.
 */
package app.collections;

import java.util.AbstractSet;
import java.util.Set;

import markers.SetMarker;

public abstract class AbstractSizedSet extends AbstractSet implements Set, SetMarker {
    protected AbstractSizedSet() {
    }

    @Override // java.util.AbstractCollection
    public final int size() {
        return computeSize();
    }

    public abstract int computeSize();
}
