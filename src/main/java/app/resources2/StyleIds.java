/*
 * Thirty-two static int values, strictly rising in declaration order from 2132082992 to
 * 2132084037. Being abstract, the class cannot be created with new, and it declares no methods.
 * Each field is shared mutable state, assigned when the class is first initialized.
 */
package app.resources2;

public abstract class StyleIds
{
	public static int STYLE_A = 2132082992;
	public static int STYLE_B = 2132083127;
	public static int STYLE_C = 2132083278;
	public static int STYLE_D = 2132083342;
	public static int STYLE_E = 2132083379;
	public static int STYLE_F = 2132083444;
	public static int STYLE_G = 2132083677;
	public static int STYLE_H = 2132083742;
	public static int STYLE_I = 2132083743;
	public static int STYLE_J = 2132083744;
	public static int STYLE_K = 2132083746;
	public static int STYLE_L = 2132083750;
	public static int STYLE_M = 2132083751;
	public static int STYLE_N = 2132083752;
	public static int STYLE_O = 2132083888;
	public static int STYLE_P = 2132083928;
	public static int STYLE_Q = 2132083929;
	public static int STYLE_R = 2132083937;
	public static int STYLE_S = 2132083949;
	public static int STYLE_T = 2132083951;
	public static int STYLE_U = 2132083956;
	public static int STYLE_V = 2132083961;
	public static int STYLE_W = 2132083962;
	public static int STYLE_X = 2132083965;
	public static int STYLE_Y = 2132083969;
	public static int STYLE_Z = 2132083970;
	public static int STYLE_CAP_A = 2132083994;
	public static int STYLE_CAP_B = 2132084005;
	public static int STYLE_CAP_C = 2132084006;
	public static int STYLE_CAP_D = 2132084027;
	public static int STYLE_CAP_E = 2132084029;
	/**
	 * As the largest value here, 2132084037 leaves 2147483647 − 2132084037 = 15399610 of headroom
	 * before int arithmetic on it wraps to a negative number.
	 */
	public static int STYLE_CAP_F = 2132084037;

}
