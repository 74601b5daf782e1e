/*
 * Extends Map with removeKey, a key removal that returns an Object.
 */
package app.collections;

import java.util.Map;

import markers.BaseMarker;

interface RemovableMap extends Map, BaseMarker {
    Object removeKey(Object key);
}
