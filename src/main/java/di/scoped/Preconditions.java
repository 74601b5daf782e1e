/*
 * Static null checks. checkSet throws IllegalStateException with the class's canonical name; the
 * other two throw NullPointerException and otherwise return their argument unchanged.
 */
package di.scoped;

public abstract class Preconditions {
    public static void checkSet(Object value, Class clazz) {
        if (value == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    public static Object checkNotNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static Object checkNotNullMessage(Object object, String errorMessage) {
        if (object == null) {
            throw new NullPointerException(errorMessage);
        }
        return object;
    }
}
