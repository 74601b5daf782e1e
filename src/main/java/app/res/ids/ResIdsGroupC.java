/*
 * Eight public, non-final int fields set in the static block to consecutive values starting at
 * idA, except idH, which skips one value.
 */
package app.res.ids;

public abstract class ResIdsGroupC {
    public static int idA;
    public static int idB;
    public static int idC;
    public static int idD;
    public static int idE;
    public static int idF;
    public static int idG;
    public static int idH;

    static {

        idA = 2114125826;
        idB = 2114125827;
        idC = 2114125828;
        idD = 2114125829;
        idE = 2114125830;
        idF = 2114125831;
        idG = 2114125832;
        idH = 2114125834;
    }
}
