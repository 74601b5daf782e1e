/*
 * Holds one private Object that a() returns on every call, so all callers get the same instance.
 */
package su;

public abstract class x1_2 {
    private static final Object a = new Object();

    public static final Object a() {
        return a;
    }
}
