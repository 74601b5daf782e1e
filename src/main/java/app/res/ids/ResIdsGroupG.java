/*
 * Forty public, non-final int fields. The static block sets thirty-seven of them. noClasses,
 * noConnection and emptyMarks are set by field initializers, which run after the block.
 */
package app.res.ids;

public abstract class ResIdsGroupG {
    public static int idA;
    public static int idA2;
    public static int idB;
    public static int idB2;
    public static int idC;
    public static int idC2;
    public static int idD;
    public static int idD2;
    public static int idE;
    public static int idE2;
    public static int idF;
    public static int idF2;
    public static int idG;
    public static int idG2;
    public static int idH;
    public static int idH2;
    public static int idI;
    public static int idI2;
    public static int idJ;
    public static int idJ2;
    public static int idK;
    public static int idK2;
    public static int idL;
    public static int idM;
    public static int idN;
    public static int idO;
    public static int idP;
    public static int idQ;
    public static int idR;
    public static int idS;
    public static int idT;
    public static int idU;
    public static int idV;
    public static int idW;
    public static int idX;
    public static int idY;
    public static int idZ;

    static {

        // The A2 to K2 values, 2114388005 to 2114388017, sit above idZ at 2114388003 but skip
        // 2114388004, 2114388008 and 2114388014, so their positions in the run are not regular.
        idA2 = 2114388005;
        idB2 = 2114388006;
        idC2 = 2114388007;
        idD2 = 2114388009;
        idE2 = 2114388010;
        idF2 = 2114388011;
        idG2 = 2114388012;
        idH2 = 2114388013;
        idI2 = 2114388015;
        idJ2 = 2114388016;
        idK2 = 2114388017;
        // idA starts the run at 2114387970. Gaps follow, for example idH is 2114387980 after idG
        // at 2114387976, so from idH on no field equals idA plus its letter position.
        idA = 2114387970;
        idB = 2114387971;
        idC = 2114387972;
        idD = 2114387973;
        idE = 2114387974;
        idF = 2114387975;
        idG = 2114387976;
        idH = 2114387980;
        idI = 2114387981;
        idJ = 2114387982;
        idK = 2114387984;
        idL = 2114387985;
        idM = 2114387986;
        idN = 2114387987;
        idO = 2114387988;
        idP = 2114387989;
        idQ = 2114387991;
        idR = 2114387992;
        idS = 2114387995;
        idT = 2114387996;
        idU = 2114387997;
        idV = 2114387998;
        idW = 2114387999;
        idX = 2114388000;
        idY = 2114388002;
        idZ = 2114388003;
    }

    /**
     * These values are not consecutive: noConnection is 245 above noClasses, and emptyMarks is 183
     * above noConnection.
     */
    public static int noClasses = 2132021348;
    public static int noConnection = 2132021593;
    public static int emptyMarks = 2132021776;
}
