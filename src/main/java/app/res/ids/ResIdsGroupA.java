/*
 * Five int fields set in the static block. They are public and not final, so any code may reassign
 * them.
 */
package app.res.ids;

public abstract class ResIdsGroupA {
    public static int idA;
    public static int idB;
    public static int idC;
    public static int idD;
    public static int idE;

    static {

        idA = 2113994752;
        idB = 2113994753;
        idC = 2113994754;
        idD = 2113994755;
        idE = 2113994758;
    }
}
