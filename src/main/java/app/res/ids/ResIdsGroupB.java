/*
 * Two public, non-final int fields, assigned consecutive values at class initialization.
 */
package app.res.ids;

public abstract class ResIdsGroupB {
    public static int idA;
    public static int idB;

    static {

        idA = 2114060288;
        idB = 2114060289;
    }
}
