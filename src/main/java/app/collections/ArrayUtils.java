/*
 * Exposes a flat set of static array helpers: concatenation, range copies and fills, search,
 * conversion to lists, iterables and sequences, extremes, sums, sorting and joining. Each one
 * forwards its arguments unchanged and in the same order to a static method of SortParams or
 * FragmentState, and returns that method's result untouched. The class holds no state of its own.
 * It extends FragmentState, and many helpers reuse FragmentState's method names, so those statics
 * hide the inherited ones. The calls therefore name FragmentState explicitly, because an
 * unqualified call would resolve back to the helper itself and recurse without end.
 */
package app.collections;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

import app.function.Function1;
import app.ranges.IntRange;
import app.sequence.Sequence;

public abstract class ArrayUtils extends FragmentState {
    /**
     * Both arrays pass to SortParams in caller order, array first and then elements, and the
     * returned array is handed back as is; the same holds for each concat helper below.
     */
    public static boolean[] concatBooleans(boolean[] array, boolean[] elements) {
        return SortParams.concatBooleans(array, elements);
    }

    public static float[] concatFloats(float[] array, float[] elements) {
        return SortParams.concatFloats(array, elements);
    }

    public static int[] concatInts(int[] array, int[] elements) {
        return SortParams.concatInts(array, elements);
    }

    public static long[] concatLongs(long[] array, long[] elements) {
        return SortParams.concatLongs(array, elements);
    }

    public static Object[] concatObjects(Object[] array, Object[] elements) {
        return SortParams.concatObjects(array, elements);
    }

    /**
     * Every copy range helper passes array, source, offset, startIndex and endIndex straight
     * through in that order. Swapping offset with an index still compiles, since all three are
     * int, so keep this order when adding callers.
     */
    public static byte[] copyBytesRange(byte[] array, byte[] source, int offset, int startIndex, int endIndex) {
        return SortParams.copyBytesRange(array, source, offset, startIndex, endIndex);
    }

    public static char[] copyCharsRange(char[] array, char[] source, int offset, int startIndex, int endIndex) {
        return SortParams.copyCharsRange(array, source, offset, startIndex, endIndex);
    }

    public static float[] copyFloatsRange(float[] array, float[] source, int offset, int startIndex, int endIndex) {
        return SortParams.copyFloatsRange(array, source, offset, startIndex, endIndex);
    }

    public static int[] copyIntsRange(int[] array, int[] source, int offset, int startIndex, int endIndex) {
        return SortParams.copyIntsRange(array, source, offset, startIndex, endIndex);
    }

    public static long[] copyLongsRange(long[] array, long[] source, int offset, int startIndex, int endIndex) {
        return SortParams.copyLongsRange(array, source, offset, startIndex, endIndex);
    }

    public static Object[] copyObjectsRange(Object[] array, Object[] source, int offset, int startIndex, int endIndex) {
        return SortParams.copyObjectsRange(array, source, offset, startIndex, endIndex);
    }

    /**
     * The $default variants add flags and marker after the five range arguments and forward all
     * seven as given; this helper does not interpret either one.
     */
    public static byte[] fillBytesRange$default(byte[] array, byte[] source, int offset, int startIndex, int endIndex, int flags, Object marker) {
        return SortParams.fillBytesRange$default(array, source, offset, startIndex, endIndex, flags, marker);
    }

    public static float[] fillFloatsRange$default(float[] array, float[] source, int offset, int startIndex, int endIndex, int flags, Object marker) {
        return SortParams.fillFloatsRange$default(array, source, offset, startIndex, endIndex, flags, marker);
    }

    public static int[] fillIntsRange$default(int[] array, int[] source, int offset, int startIndex, int endIndex, int flags, Object marker) {
        return SortParams.fillIntsRange$default(array, source, offset, startIndex, endIndex, flags, marker);
    }

    public static Object[] fillObjectsRange$default(Object[] array, Object[] source, int offset, int startIndex, int endIndex, int flags, Object marker) {
        return SortParams.fillObjectsRange$default(array, source, offset, startIndex, endIndex, flags, marker);
    }

    /**
     * Unlike fillObjectsFrom below, this form takes only the value and the start and end
     * positions, and forwards no flags or marker.
     */
    public static void fillObjects(Object[] array, Object value, int start, int end) {
        SortParams.fillObjects(array, value, start, end);
    }

    /**
     * The copyOfRange helpers take just the source array and two indices, and return SortParams'
     * array directly.
     */
    public static byte[] copyOfRangeBytes(byte[] array, int startIndex, int endIndex) {
        return SortParams.copyOfRangeBytes(array, startIndex, endIndex);
    }

    public static Object[] copyOfRangeObjects(Object[] array, int startIndex, int endIndex) {
        return SortParams.copyOfRangeObjects(array, startIndex, endIndex);
    }

    /**
     * The search helpers return whatever index or flag FragmentState produces, so any not-found
     * value follows FragmentState's convention.
     */
    public static int indexOfInt(int[] array, int value) {
        return FragmentState.indexOfInt(array, value);
    }

    public static int indexOfObject(Object[] array, Object element) {
        return FragmentState.indexOfObject(array, element);
    }

    /**
     * asIterable and asIterableObjects take the same parameter but reach two distinct
     * FragmentState methods, so keep each caller on the one it uses now.
     */
    public static Iterable asIterable(Object[] array) {
        return FragmentState.asIterable(array);
    }

    public static Iterable asIterableObjects(Object[] array) {
        return FragmentState.asIterableObjects(array);
    }

    public static List asListInts(int[] array) {
        return FragmentState.asListInts(array);
    }

    public static List asListLongs(long[] array) {
        return FragmentState.asListLongs(array);
    }

    public static List asListObjects(Object[] array) {
        return FragmentState.asListObjects(array);
    }

    /**
     * Unlike asListObjects and toObjectList, which go to FragmentState, asListOfObjects is routed
     * to SortParams, so these similar-looking list helpers are separate code paths.
     */
    public static List asListOfObjects(Object[] array) {
        return SortParams.asListOfObjects(array);
    }

    public static List asMutableListObjects(Object[] array) {
        return FragmentState.asMutableListObjects(array);
    }

    public static Sequence asSequence(Object[] array) {
        return FragmentState.asSequence(array);
    }

    /**
     * size is passed on unchanged; this helper does no check for zero or negative values.
     */
    public static List chunkedList(Object[] array, int size) {
        return FragmentState.chunkedList(array, size);
    }

    public static int countObjects(Object[] array) {
        return FragmentState.countObjects(array);
    }

    /**
     * dropInts is served by SortParams, while the neighbouring element accessors below use
     * FragmentState.
     */
    public static int[] dropInts(int[] array, int count) {
        return SortParams.dropInts(array, count);
    }

    public static Object[] filterObjectsByRange(Object[] array, IntRange range) {
        return FragmentState.filterObjectsByRange(array, range);
    }

    public static Object firstElementOrNull(Object[] array) {
        return FragmentState.firstElementOrNull(array);
    }

    /**
     * getObjectAt and getOrNullInt both take a raw index; getOrNullInt's Integer return type
     * permits null, so unbox it only after a check.
     */
    public static Object getObjectAt(Object[] array, int index) {
        return FragmentState.getObjectAt(array, index);
    }

    public static Integer getOrNullInt(int[] array, int index) {
        return FragmentState.getOrNullInt(array, index);
    }

    public static boolean containsObject(Object[] array, Object element) {
        return FragmentState.containsObject(array, element);
    }

    /**
     * These fill forms take flags and marker after start and end, in the same trailing position
     * that the $default copy helpers use.
     */
    public static void fillFloats(float[] array, float value, int start, int end, int flags, Object marker) {
        SortParams.fillFloats(array, value, start, end, flags, marker);
    }

    public static void fillInts(int[] array, int value, int start, int end, int flags, Object marker) {
        SortParams.fillInts(array, value, start, end, flags, marker);
    }

    public static void fillObjectsFrom(Object[] array, Object value, int start, int end, int flags, Object marker) {
        SortParams.fillObjectsFrom(array, value, start, end, flags, marker);
    }

    public static int lastIndexOfObject(Object[] array, Object element) {
        return FragmentState.lastIndexOfObject(array, element);
    }

    public static Object lastElementOrNull(Object[] array) {
        return FragmentState.lastElementOrNull(array);
    }

    public static boolean containsLong(long[] array, long value) {
        return FragmentState.containsLong(array, value);
    }

    /**
     * maxInt and minInt return primitives, while the OrNull variants return Integer, which may be
     * null, so unbox those only after a check.
     */
    public static int maxInt(int[] array) {
        return FragmentState.maxInt(array);
    }

    public static Integer maxIntOrNull(int[] array) {
        return FragmentState.maxIntOrNull(array);
    }

    public static int minInt(int[] array) {
        return FragmentState.minInt(array);
    }

    public static Integer minIntOrNull(int[] array) {
        return FragmentState.minIntOrNull(array);
    }

    public static Object[] plusObject(Object[] array, Object element) {
        return SortParams.plusObject(array, element);
    }

    public static char singleChar(char[] array) {
        return FragmentState.singleChar(array);
    }

    public static Object singleObject(Object[] array) {
        return FragmentState.singleObject(array);
    }

    /**
     * sortInts, sortObjects and sortRangeWith all reach SortParams; sortRangeWith passes the
     * comparator before its two indices, unlike sortInts, whose indices come first.
     */
    public static void sortInts(int[] array, int fromIndex, int toIndex, int padding) {
        SortParams.sortInts(array, fromIndex, toIndex, padding);
    }

    public static void sortObjects(Object[] array) {
        SortParams.sortObjects(array);
    }

    public static void sortRangeWith(Object[] array, Comparator comparator, int fromIndex, int toIndex) {
        SortParams.sortRangeWith(array, comparator, fromIndex, toIndex);
    }

    public static int sumInts(int[] array) {
        return FragmentState.sumInts(array);
    }

    public static int sumLongs(long[] array) {
        return FragmentState.sumLongs(array);
    }

    public static IntRange indicesOf(int[] array) {
        return FragmentState.indicesOf(array);
    }

    public static List toObjectList(Object[] array) {
        return FragmentState.toObjectList(array);
    }

    public static List zipObjects(Object[] array, Object[] other) {
        return FragmentState.zipObjects(array, other);
    }

    /**
     * Each primitive type has its own contains helper, so callers can test a byte, short or int
     * array without boxing it into an Object array.
     */
    public static boolean containsByte(byte[] array, byte value) {
        return FragmentState.containsByte(array, value);
    }

    public static boolean containsInt(int[] array, int value) {
        return FragmentState.containsInt(array, value);
    }

    public static boolean containsShort(short[] array, short value) {
        return FragmentState.containsShort(array, value);
    }

    /**
     * The signature declares IOException, so every caller must catch or rethrow it; all nine
     * arguments, including flags and marker, go to FragmentState unchanged.
     */
    public static String joinObjects$default(Object[] array, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int flags, Object marker) throws IOException {
        return FragmentState.joinObjects$default(array, separator, prefix, postfix, limit, truncated, transform, flags, marker);
    }
}
