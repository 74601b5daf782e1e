/*
 * Adapts AbstractMap so subclasses supply the entry set, key set, size and values through four
 * abstract hooks, each wrapped by a final Map override that returns the hook's result.
 */
package app.collections;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import markers.MapMarker;

public abstract class AbstractSizedMap extends AbstractMap implements Map, MapMarker {
    /**
     * Backs entrySet; AbstractMap's inherited get, containsKey, equals and toString iterate this
     * set, so it must reflect the map's contents.
     */
    public abstract Set entries();

    public abstract Set keys();

    public abstract int computeSize();

    public abstract Collection computeValues();

    protected AbstractSizedMap() {
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        return entries();
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set keySet() {
        return keys();
    }

    @Override // java.util.AbstractMap
    public final int size() {
        return computeSize();
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Collection values() {
        return computeValues();
    }
}
