/*
 * Static helpers for state lists: checkIndex throws IndexOutOfBoundsException outside [0, length),
 * getSentinel hands out one shared marker object, and failUnsupported throws
 * IllegalStateException.
 */
package app.state2;

public abstract class StateListUtils
{




    private static final Object sentinel = new Object();

    private final static void checkBounds(int index, int length)
    {
        if(index < 0 || index >= length)
        {
            throw new IndexOutOfBoundsException("index (" + index + ") is out of bound of [0, " + length + ")");
        }
    }

    public final static Object getSentinel()
    {
        return sentinel;
    }

    /**
     * Returns Void so it can stand in an expression, but it never returns normally.
     */
    public final static Void failUnsupported()
    {
        return throwUnsupportedOperation();
    }

    private final static Void throwUnsupportedOperation()
    {
        throw new IllegalStateException("Cannot modify a state list through an iterator".toString());
    }

    public final static void checkIndex(int index, int length)
    {
        checkBounds(index, length);
    }


}
