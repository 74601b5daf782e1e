/*
 * Nine public, non-final int fields. The static block sets idA to idH, where idB skips one value
 * past idA and idH skips one past idG. title is set by its own initializer.
 */
package app.res.ids2;

public abstract class ResIdsGroupH {

    public static int idA;
    public static int idB;
    public static int idC;
    public static int idD;
    public static int idE;
    public static int idF;
    public static int idG;
    public static int idH;

    static {
        idA = 1996619776;
        idB = 1996619778;
        idC = 1996619779;
        idD = 1996619780;
        idE = 1996619781;
        idF = 1996619782;
        idG = 1996619783;
        idH = 1996619785;
    }

    public static int title = 2131366127;
}
