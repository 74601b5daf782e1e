/*
 * Three public, non-final int fields set to consecutive values at class initialization.
 */
package app.res.ids2;

public abstract class ResIdsGroupI {

    public static int idA;
    public static int idB;
    public static int idC;

    static {
        idA = 1996685312;
        idB = 1996685313;
        idC = 1996685314;
    }
}
