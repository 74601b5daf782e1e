/*
 * Keeps cache nodes in a HashMap, with put acting as insert-if-absent and remove clearing both the
 * parent's state and the map.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class EntryCache extends BaseCache {

    private final HashMap entries = new HashMap();

    @Override
    public Object put(Object key, Object value) {
        Node node = getNode(key);
        if (node != null) {
            // Existing key: put(k,a) then put(k,b) returns a and keeps a.
            return node.value;
        } else {
            entries.put(key, createEntry(key, value));
        }
        return null;
    }

    @Override
    public Object remove(Object key) {
        Object obj = super.remove(key);
        entries.remove(key);
        return obj;
    }

    public Map.Entry getEntry(Object key) {
        if (contains(key)) {
            // The contains check guards the cast, so an absent key returns null.
            return ((Node) entries.get(key)).entry;
        }
        return null;
    }

    public boolean contains(Object key) {
        return entries.containsKey(key);
    }

    @Override
    protected Node getNode(Object key) {
        return (Node) entries.get(key);
    }
}
