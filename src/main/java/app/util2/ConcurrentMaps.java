/*
 * Returns a raw-typed ConcurrentHashMap, so null keys or values throw NullPointerException.
 */
package app.util2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentMaps
{
    public static final Map newConcurrentMap(int nInitialCapacity)
    {
        return new ConcurrentHashMap(nInitialCapacity);
    }

}
