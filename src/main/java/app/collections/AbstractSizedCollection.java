/*
 * Adapts AbstractCollection so subclasses report their element count through computeSize; size is
 * final, so that hook is the only way to change it.
 */
package app.collections;

import java.util.AbstractCollection;
import java.util.Collection;

import markers.CollectionMarker;

public abstract class AbstractSizedCollection extends AbstractCollection implements Collection, CollectionMarker {
    public abstract int computeSize();

    protected AbstractSizedCollection() {
    }

    @Override // java.util.AbstractCollection
    public final int size() {
        return computeSize();
    }
}
