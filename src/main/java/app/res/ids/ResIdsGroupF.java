/*
 * Two public, non-final int fields set to consecutive values at class initialization.
 */
package app.res.ids;

public abstract class ResIdsGroupF {
    public static int idA;
    public static int idB;

    static {
        idA = 2114322432;
        idB = 2114322433;
    }
}
