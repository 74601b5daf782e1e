/*
 * Declares a keyed lookup plus an iterator factory for implementations to supply.
 */
package app.collections;

import java.util.Iterator;

public interface ObjectLookup {
    Object lookup(Object key);

    Iterator openIterator();
}
