/*
 * Holds one shared ThrowableSupport instance in a static final field.
 */
package app.util.exceptions;

public abstract class DefaultDispatchers {
    public static final ThrowableSupport dispatcher = new pt.a_2();
}
