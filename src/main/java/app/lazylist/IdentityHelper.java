/*
 * Static helper that returns the same reference it is given, unchanged.
 */
package app.lazylist;

abstract class IdentityHelper {

    public static Object identity(Object value) {
        return value;
    }
}
