/*
 * Holds 76 mutable static int values, ranging from DIMEN_A = 2131165292 to DIMEN_X0 = 2131166068.
 * Declaration order does not follow the values: DIMEN_Y and DIMEN_Z come first yet exceed DIMEN_A
 * through DIMEN_X, and the CAP_ block, declared last, fits numerically between DIMEN_Z and
 * DIMEN_A0. The fields are non-final, so they are not compile-time constants. Each read fetches
 * the current value, and a changed initializer here reaches callers without recompiling them.
 */
package app.resources2;

public abstract class DimenIds
{
	/**
	 * DIMEN_Y = 2131165537 and DIMEN_Z = 2131165539 are declared ahead of DIMEN_A, yet both are
	 * larger than DIMEN_X = 2131165487, the largest of the A to X run.
	 */
	public static int DIMEN_Y = 2131165537;
	public static int DIMEN_Z = 2131165539;
	public static int DIMEN_A = 2131165292;
	public static int DIMEN_B = 2131165293;
	public static int DIMEN_C = 2131165294;
	public static int DIMEN_D = 2131165299;
	public static int DIMEN_E = 2131165300;
	public static int DIMEN_F = 2131165302;
	public static int DIMEN_G = 2131165303;
	public static int DIMEN_H = 2131165307;
	public static int DIMEN_I = 2131165311;
	public static int DIMEN_J = 2131165312;
	public static int DIMEN_K = 2131165317;
	public static int DIMEN_L = 2131165332;
	public static int DIMEN_M = 2131165333;
	public static int DIMEN_N = 2131165336;
	public static int DIMEN_O = 2131165338;
	public static int DIMEN_P = 2131165339;
	public static int DIMEN_Q = 2131165472;
	public static int DIMEN_R = 2131165473;
	public static int DIMEN_S = 2131165476;
	public static int DIMEN_T = 2131165477;
	public static int DIMEN_U = 2131165478;
	public static int DIMEN_V = 2131165481;
	public static int DIMEN_W = 2131165485;
	public static int DIMEN_X = 2131165487;
	public static int DIMEN_A0 = 2131165931;
	public static int DIMEN_B0 = 2131165935;
	public static int DIMEN_C0 = 2131165936;
	public static int DIMEN_D0 = 2131165937;
	public static int DIMEN_E0 = 2131165949;
	public static int DIMEN_F0 = 2131165950;
	public static int DIMEN_G0 = 2131165951;
	public static int DIMEN_H0 = 2131165952;
	public static int DIMEN_I0 = 2131165953;
	/**
	 * DIMEN_K0 = 2131165977 is declared before DIMEN_J0 = 2131165975, so even within the suffix-0
	 * run the order of lines is not the order of values.
	 */
	public static int DIMEN_K0 = 2131165977;
	public static int DIMEN_J0 = 2131165975;
	public static int DIMEN_L0 = 2131165995;
	public static int DIMEN_M0 = 2131166006;
	public static int DIMEN_N0 = 2131166007;
	public static int DIMEN_O0 = 2131166008;
	public static int DIMEN_P0 = 2131166026;
	public static int DIMEN_Q0 = 2131166031;
	public static int DIMEN_R0 = 2131166037;
	public static int DIMEN_S0 = 2131166040;
	public static int DIMEN_T0 = 2131166052;
	public static int DIMEN_U0 = 2131166065;
	public static int DIMEN_V0 = 2131166066;
	public static int DIMEN_W0 = 2131166067;
	public static int DIMEN_X0 = 2131166068;
	/**
	 * The CAP_ run, 2131165541 to 2131165929, rises in declaration order.
	 */
	public static int DIMEN_CAP_A = 2131165541;
	public static int DIMEN_CAP_B = 2131165542;
	public static int DIMEN_CAP_C = 2131165635;
	public static int DIMEN_CAP_D = 2131165740;
	public static int DIMEN_CAP_E = 2131165843;
	public static int DIMEN_CAP_F = 2131165844;
	public static int DIMEN_CAP_G = 2131165845;
	public static int DIMEN_CAP_H = 2131165851;
	public static int DIMEN_CAP_I = 2131165854;
	public static int DIMEN_CAP_J = 2131165859;
	public static int DIMEN_CAP_K = 2131165860;
	public static int DIMEN_CAP_L = 2131165861;
	public static int DIMEN_CAP_M = 2131165862;
	public static int DIMEN_CAP_N = 2131165863;
	public static int DIMEN_CAP_O = 2131165864;
	public static int DIMEN_CAP_P = 2131165865;
	public static int DIMEN_CAP_Q = 2131165866;
	public static int DIMEN_CAP_R = 2131165867;
	public static int DIMEN_CAP_S = 2131165868;
	public static int DIMEN_CAP_T = 2131165872;
	public static int DIMEN_CAP_U = 2131165873;
	public static int DIMEN_CAP_V = 2131165887;
	public static int DIMEN_CAP_W = 2131165888;
	public static int DIMEN_CAP_X = 2131165890;
	public static int DIMEN_CAP_Y = 2131165928;
	public static int DIMEN_CAP_Z = 2131165929;

}
