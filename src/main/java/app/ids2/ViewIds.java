package app.ids2;

/**
 * Letters with a 0 suffix hold separate values from their plain counterparts, so the two must not
 * be swapped.
 */
public abstract class ViewIds {

	/**
	 * Every value in this class shares the same upper bits, and only the low bits tell the views
	 * apart.
	 */
	public static int viewA0 = 2097479782;

	public static int viewA = 2097479713;

	public static int viewB0 = 2097479783;

	public static int viewB = 2097479714;

	public static int viewC0 = 2097479784;

	public static int viewC = 2097479716;

	public static int viewD0 = 2097479785;

	public static int viewD = 2097479717;

	public static int viewE0 = 2097479786;

	public static int viewE = 2097479719;

	public static int viewF = 2097479720;

	public static int viewG = 2097479723;

	public static int viewH = 2097479724;

	public static int viewI = 2097479725;

	public static int viewJ = 2097479726;

	public static int viewK = 2097479727;

	public static int viewL = 2097479729;

	public static int viewM = 2097479732;

	public static int viewN = 2097479733;

	public static int viewO = 2097479734;

	public static int viewP = 2097479735;

	public static int viewQ = 2097479739;

	public static int viewR = 2097479740;

	public static int viewS = 2097479741;

	public static int viewT = 2097479742;

	public static int viewU = 2097479743;

	public static int viewV = 2097479744;

	public static int viewW = 2097479745;

	public static int viewX = 2097479746;

	public static int viewY = 2097479747;

	public static int viewZ = 2097479748;

	public static int viewLowerA0 = 2097479749;

	/**
	 * The lowercase entries hold smaller values than the uppercase ones, so sorting by value does
	 * not follow the order of the names.
	 */
	public static int viewLowerA = 2097479680;

	public static int viewLowerB0 = 2097479750;

	public static int viewLowerB = 2097479682;

	public static int viewLowerC0 = 2097479752;

	public static int viewLowerC = 2097479683;

	public static int viewLowerD0 = 2097479753;

	public static int viewLowerD = 2097479684;

	public static int viewLowerE0 = 2097479754;

	public static int viewLowerE = 2097479685;

	public static int viewLowerF0 = 2097479755;

	public static int viewLowerF = 2097479686;

	public static int viewLowerG0 = 2097479757;

	public static int viewLowerG = 2097479687;

	public static int viewLowerH0 = 2097479758;

	public static int viewLowerH = 2097479690;

	public static int viewLowerI0 = 2097479759;

	public static int viewLowerI = 2097479691;

	/**
	 * The gaps in the sequence are not even, so no value here can be computed from its neighbour
	 * by adding a fixed step.
	 */
	public static int viewLowerJ0 = 2097479761;

	public static int viewLowerJ = 2097479692;

	public static int viewLowerK0 = 2097479762;

	public static int viewLowerK = 2097479693;

	public static int viewLowerL0 = 2097479763;

	public static int viewLowerL = 2097479696;

	public static int viewLowerM0 = 2097479764;

	public static int viewLowerM = 2097479697;

	public static int viewLowerN0 = 2097479765;

	public static int viewLowerN = 2097479698;

	public static int viewLowerO0 = 2097479766;

	public static int viewLowerO = 2097479699;

	public static int viewLowerP0 = 2097479767;

	public static int viewLowerP = 2097479700;

	public static int viewLowerQ0 = 2097479768;

	public static int viewLowerQ = 2097479701;

	public static int viewLowerR0 = 2097479769;

	public static int viewLowerR = 2097479702;

	public static int viewLowerS0 = 2097479771;

	public static int viewLowerS = 2097479703;

	public static int viewLowerT0 = 2097479772;

	public static int viewLowerT = 2097479705;

	public static int viewLowerU0 = 2097479773;

	public static int viewLowerU = 2097479706;

	public static int viewLowerV0 = 2097479774;

	public static int viewLowerV = 2097479707;

	public static int viewLowerW0 = 2097479775;

	public static int viewLowerW = 2097479708;

	public static int viewLowerX0 = 2097479776;

	public static int viewLowerX = 2097479709;

	public static int viewLowerY0 = 2097479777;

	public static int viewLowerY = 2097479710;

	public static int viewLowerZ0 = 2097479778;

	public static int viewLowerZ = 2097479711;
}
