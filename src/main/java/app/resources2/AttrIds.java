/*
 * Holds 76 mutable static int values in two bands. The letter-named fields span 2130968627 to
 * 2130969983 and are not declared in numeric order. The seven lowercase-named fields sit in a
 * lower band, 2130776089 to 2130776099. No letter in a name tells its value's rank, so callers
 * must pick a field by name, never by position. Because the fields are not final, they take their
 * values when the class is initialized, and any class may reassign them afterwards.
 */
package app.resources2;

public abstract class AttrIds
{
	/**
	 * Declaration order is not numeric order: ATTR_R, declared first, is 2130969063, while ATTR_A,
	 * declared later, is the smallest of this band at 2130968627.
	 */
	public static int ATTR_R = 2130969063;
	public static int ATTR_S = 2130969065;
	public static int ATTR_V = 2130969070;
	public static int ATTR_K = 2130968879;
	public static int ATTR_D = 2130968695;
	public static int ATTR_B = 2130968641;
	public static int ATTR_L = 2130968880;
	public static int ATTR_M = 2130968882;
	public static int ATTR_N = 2130968898;
	public static int ATTR_Y = 2130969250;
	public static int ATTR_C = 2130968668;
	public static int ATTR_X = 2130969249;
	public static int ATTR_Z = 2130969435;
	public static int ATTR_A = 2130968627;
	public static int ATTR_T = 2130969066;
	public static int ATTR_U = 2130969067;
	public static int ATTR_W = 2130969142;
	public static int ATTR_E = 2130968735;
	public static int ATTR_F = 2130968736;
	public static int ATTR_G = 2130968738;
	public static int ATTR_H = 2130968803;
	public static int ATTR_I = 2130968833;
	public static int ATTR_J = 2130968837;
	public static int ATTR_Q = 2130968925;
	public static int ATTR_P = 2130968915;
	public static int ATTR_O = 2130968908;
	public static int ATTR_CAP_A = 2130969439;
	public static int ATTR_CAP_B = 2130969452;
	public static int ATTR_CAP_C = 2130969453;
	public static int ATTR_CAP_D = 2130969458;
	public static int ATTR_CAP_E = 2130969460;
	public static int ATTR_CAP_F = 2130969463;
	public static int ATTR_CAP_G = 2130969474;
	public static int ATTR_CAP_H = 2130969475;
	public static int ATTR_CAP_I = 2130969476;
	public static int ATTR_CAP_J = 2130969512;
	public static int ATTR_CAP_K = 2130969515;
	public static int ATTR_CAP_L = 2130969516;
	public static int ATTR_CAP_M = 2130969518;
	public static int ATTR_CAP_N = 2130969519;
	public static int ATTR_CAP_O = 2130969520;
	public static int ATTR_CAP_P = 2130969521;
	public static int ATTR_CAP_Q = 2130969522;
	public static int ATTR_CAP_R = 2130969526;
	public static int ATTR_CAP_S = 2130969527;
	public static int ATTR_CAP_T = 2130969528;
	public static int ATTR_CAP_U = 2130969530;
	public static int ATTR_CAP_V = 2130969531;
	public static int ATTR_CAP_W = 2130969533;
	public static int ATTR_CAP_X = 2130969534;
	public static int ATTR_CAP_Y = 2130969562;
	public static int ATTR_CAP_Z = 2130969643;
	/**
	 * The suffix-0 fields run from ATTR_A0 = 2130969776 to ATTR_Q0 = 2130969983, above every other
	 * letter-named field here, including ATTR_CAP_Z = 2130969643.
	 */
	public static int ATTR_E0 = 2130969806;
	public static int ATTR_P0 = 2130969938;
	public static int ATTR_Q0 = 2130969983;
	public static int ATTR_N0 = 2130969910;
	public static int ATTR_J0 = 2130969811;
	public static int ATTR_L0 = 2130969879;
	public static int ATTR_K0 = 2130969864;
	public static int ATTR_M0 = 2130969897;
	public static int ATTR_B0 = 2130969777;
	public static int ATTR_O0 = 2130969927;
	public static int ATTR_D0 = 2130969805;
	public static int ATTR_C0 = 2130969778;
	public static int ATTR_A0 = 2130969776;
	public static int ATTR_I0 = 2130969810;
	public static int ATTR_H0 = 2130969809;
	public static int ATTR_G0 = 2130969808;
	public static int ATTR_F0 = 2130969807;

    /**
     * These names break the ATTR_ pattern, and their values lie below every letter-named field;
     * screenBackground (2130776089) and screen_background (2130776098) are separate fields with
     * different values.
     */
    public static int screenBackground = 2130776089;
    public static int colorAttr = 2130776094;
    public static int dialogTheme = 2130776095;
    public static int enabled_text_color = 2130776096;
    public static int messageDialogTheme = 2130776097;
    public static int screen_background = 2130776098;
    public static int toolbarColor = 2130776099;
}
