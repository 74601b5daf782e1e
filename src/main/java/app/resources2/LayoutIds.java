/*
 * Twenty-eight static int values rising strictly in declaration order, mostly in runs of
 * consecutive numbers such as 2131558458 through 2131558463. The fields are not final, so they are
 * not compile-time constants. Callers read the live value, it cannot serve as a switch case label,
 * and any class may overwrite it.
 */
package app.resources2;

public abstract class LayoutIds
{
	public static int LAYOUT_A = 2131558458;

	public static int LAYOUT_B = 2131558459;

	public static int LAYOUT_C = 2131558460;

	public static int LAYOUT_D = 2131558461;

	public static int LAYOUT_E = 2131558462;

	public static int LAYOUT_F = 2131558463;

	public static int LAYOUT_G = 2131558470;

	public static int LAYOUT_H = 2131558471;

	public static int LAYOUT_I = 2131558472;

	public static int LAYOUT_J = 2131558577;

	public static int LAYOUT_K = 2131558578;

	public static int LAYOUT_L = 2131558579;

	public static int LAYOUT_M = 2131558581;

	public static int LAYOUT_N = 2131558582;

	public static int LAYOUT_O = 2131558583;

	public static int LAYOUT_P = 2131558584;

	public static int LAYOUT_Q = 2131558593;

	public static int LAYOUT_R = 2131558594;

	public static int LAYOUT_S = 2131558595;

	public static int LAYOUT_T = 2131558597;

	public static int LAYOUT_U = 2131558599;

	public static int LAYOUT_V = 2131558602;

	public static int LAYOUT_W = 2131558603;

	public static int LAYOUT_X = 2131558604;

	public static int LAYOUT_Y = 2131558605;

	public static int LAYOUT_Z = 2131558608;

	public static int LAYOUT_CAP_A = 2131558609;

	public static int LAYOUT_CAP_B = 2131558615;

}
