/*
 * Returns null as the content type for every item source and index.
 */
package app.lazylist;

public abstract class LazyListUtils {

    public static Object getContentType(ItemSource itemSource, int index) {
        return null;
    }
}
