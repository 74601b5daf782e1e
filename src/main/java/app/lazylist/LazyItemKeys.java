/*
 * Builds a fallback item key by wrapping the index in a new IndexKey.
 */
package app.lazylist;

public abstract class LazyItemKeys {

    public static Object itemKey(int index) {
        return new IndexKey(index);
    }

}
