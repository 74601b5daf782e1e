/*
 * Gathers static map helpers in one class: empty and mutable maps, capacity sizing, maps built
 * from CardColorSet pairs or an iterable, conversions, lookup and filtering. Each forwards its
 * arguments unchanged to MapsCore, MapsExtensions or MapsBase and returns the result untouched. It
 * keeps no state.
 */
package app.collections;

import java.util.Map;
import java.util.SortedMap;

import colors.CardColorSet;
import app.sequence.Sequence;

public abstract class MapsKt extends MapsBase {
    public static Map emptyMap() {
        return MapsCore.emptyMap();
    }

    public static int mapCapacity(int expectedSize) {
        return MapsCore.mapCapacity(expectedSize);
    }

    public static Map mapOfPair(CardColorSet cardColorSet) {
        return MapsCore.mapOfPair(cardColorSet);
    }

    public static Map toMutableMap(Map map) {
        return MapsCore.toMutableMap(map);
    }

    public static SortedMap toSortedMap(Map map) {
        return MapsCore.toSortedMap(map);
    }

    public static Map emptyMutableMap() {
        return MapsExtensions.emptyMutableMap();
    }

    public static Object getOrNullFromMap(Map map, Object key) {
        return MapsExtensions.getOrNullFromMap(map, key);
    }

    /**
     * The varargs array reaches MapsExtensions as given, so a call with no arguments passes an
     * empty array rather than null.
     */
    public static Map mapOfPairs(CardColorSet... cardColorSets) {
        return MapsExtensions.mapOfPairs(cardColorSets);
    }

    public static Map hashMapOfPairs(CardColorSet... cardColorSets) {
        return MapsExtensions.hashMapOfPairs(cardColorSets);
    }

    public static Map plusPair(Map map, CardColorSet cardColorSet) {
        return MapsExtensions.plusPair(map, cardColorSet);
    }

    public static Map toMapFromIterable(Iterable iterable) {
        return MapsExtensions.toMapFromIterable(iterable);
    }

    public static Map filterMapNotNull(Map map) {
        return MapsExtensions.filterMapNotNull(map);
    }

    /**
     * MapsKt extends MapsBase, so this same-named static hides the inherited one; naming MapsBase
     * explicitly keeps the call from recursing into itself.
     */
    public static Sequence asSequenceOfMap(Map map) {
        return MapsBase.asSequenceOfMap(map);
    }

    public static Map optionalMap(Map map) {
        return MapsExtensions.optionalMap(map);
    }
}
