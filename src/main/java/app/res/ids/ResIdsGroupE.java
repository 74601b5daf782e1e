/*
 * Twelve public, non-final int fields. The static block sets idA to idI to nine consecutive
 * values. classItem, markRow and tabbedPages, also consecutive, are set by their own initializers
 * after the block runs.
 */
package app.res.ids;

public abstract class ResIdsGroupE {
    public static int idA;
    public static int idB;
    public static int idC;
    public static int idD;
    public static int idE;
    public static int idF;
    public static int idG;
    public static int idH;
    public static int idI;

    static {

        idA = 2114256896;
        idB = 2114256897;
        idC = 2114256898;
        idD = 2114256899;
        idE = 2114256900;
        idF = 2114256901;
        idG = 2114256902;
        idH = 2114256903;
        idI = 2114256904;
    }

    public static int classItem = 2131562592;
    public static int markRow = 2131562593;
    public static int tabbedPages = 2131562594;
}
