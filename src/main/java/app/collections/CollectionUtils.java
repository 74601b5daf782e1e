package app.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * List helpers that the app calls from Java and Kotlin; each one hands over to the Kotlin standard
 * library (kotlin.collections), whose facade classes Kotlin code cannot name directly.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** The shared read-only empty list. */
    public static <T> List<T> emptyList() {
        return CollectionsKt.emptyList();
    }

    /** A read-only list of the given items, in order. */
    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return CollectionsKt.listOf(items);
    }

    /** A read-only list holding just the one item. */
    public static <T> List<T> singletonList(T item) {
        return CollectionsKt.listOf(item);
    }

    /** A new, empty, mutable list. */
    public static <T> List<T> newList() {
        return new ArrayList<>();
    }

    /** The first item; throws NoSuchElementException when the list is empty. */
    public static <T> T first(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    /** A copy of the items as a list. */
    public static <T> List<T> toList(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    /** The given items as a list. */
    @SafeVarargs
    public static <T> List<T> toList(T... items) {
        return ArraysKt.toList(items);
    }

    /** The values as a float array, in iteration order. */
    public static float[] toFloatArray(Collection<Float> values) {
        return CollectionsKt.toFloatArray(values);
    }
}
