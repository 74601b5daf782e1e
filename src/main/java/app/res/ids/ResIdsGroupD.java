/*
 * Holds forty-four public, non-final int fields: forty-two set in the static block, plus tabLayout
 * and viewPager, which have their own initializers. None is final, so none is a compile-time
 * constant, none can serve as a switch case label, and any code may overwrite them.
 */
package app.res.ids;

public abstract class ResIdsGroupD {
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
    public static int idL2;
    public static int idM;
    public static int idM2;
    public static int idN;
    public static int idN2;
    public static int idO;
    public static int idO2;
    public static int idP;
    public static int idP2;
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

        // The A2 to P2 fields are assigned first, but each assignment is independent. Their
        // values, 2114191391 to 2114191406, continue straight on from idZ at 2114191390.
        idA2 = 2114191391;
        idB2 = 2114191392;
        idC2 = 2114191393;
        idD2 = 2114191394;
        idE2 = 2114191395;
        idF2 = 2114191396;
        idG2 = 2114191397;
        idH2 = 2114191398;
        idI2 = 2114191399;
        idJ2 = 2114191400;
        idK2 = 2114191401;
        idL2 = 2114191402;
        idM2 = 2114191403;
        idN2 = 2114191404;
        idO2 = 2114191405;
        idP2 = 2114191406;
        idA = 2114191360;
        idB = 2114191361;
        idC = 2114191362;
        idD = 2114191363;
        idE = 2114191364;
        idF = 2114191365;
        // From here the run has gaps: idG is 2114191367 after idF at 2114191365, and idH, idI and
        // idR also skip values, so no offset from idA derives them.
        idG = 2114191367;
        idH = 2114191370;
        idI = 2114191372;
        idJ = 2114191373;
        idK = 2114191374;
        idL = 2114191375;
        idM = 2114191376;
        idN = 2114191377;
        idO = 2114191378;
        idP = 2114191379;
        idQ = 2114191380;
        idR = 2114191382;
        idS = 2114191383;
        idT = 2114191384;
        idU = 2114191385;
        idV = 2114191386;
        idW = 2114191387;
        idX = 2114191388;
        idY = 2114191389;
        idZ = 2114191390;
    }

    /**
     * Field initializers run after the static block, in textual order; these values lie far
     * outside the block's run.
     */
    public static int tabLayout = 2131366424;
    public static int viewPager = 2131366425;
}
