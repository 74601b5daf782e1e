package app.resources2;

/**
 * Holds string resource ids as mutable static ints. Each value must match the packaged resource
 * table, or the lookup returns a different string or fails.
 */
public abstract class StringIds
{
	/*String a id.*/
	public static int STRING_A = 2132017184;

	/*String b id.*/
	public static int STRING_B = 2132017235;

	/*String c id.*/
	public static int STRING_C = 2132017236;

	/*String d id.*/
	public static int STRING_D = 2132017237;

	/*String e id.*/
	public static int STRING_E = 2132017238;

	/*String f id.*/
	public static int STRING_F = 2132017280;

	/*String g id.*/
	public static int STRING_G = 2132017349;

	/*String h id.*/
	public static int STRING_H = 2132017808;

	/*String i id.*/
	public static int STRING_I = 2132017997;

	/*String j id.*/
	public static int STRING_J = 2132018015;

	/*String k id.*/
	public static int STRING_K = 2132018016;

	/*String l id.*/
	public static int STRING_L = 2132018017;

	/*String m id.*/
	public static int STRING_M = 2132018018;

	/*String n id.*/
	public static int STRING_N = 2132018019;

	/*String o id.*/
	public static int STRING_O = 2132018029;

	/*String p id.*/
	public static int STRING_P = 2132018030;

	/*String q id.*/
	public static int STRING_Q = 2132018031;

	/*String r id.*/
	public static int STRING_R = 2132018034;

	/*String s id.*/
	public static int STRING_S = 2132018151;

	/*String t id.*/
	public static int STRING_T = 2132018160;

	/*String u id.*/
	public static int STRING_U = 2132018161;

	/*String v id.*/
	public static int STRING_V = 2132018162;

	/*String w id.*/
	public static int STRING_W = 2132018163;

	/*String x id.*/
	public static int STRING_X = 2132018164;

	/*String y id.*/
	public static int STRING_Y = 2132018165;

	/*String z id.*/
	public static int STRING_Z = 2132018169;

	/*String A id.*/
	public static int STRING_CAP_A = 2132018170;

	/*String B id.*/
	public static int STRING_CAP_B = 2132018173;

	/*String C id.*/
	public static int STRING_CAP_C = 2132018174;

	/*String D id.*/
	public static int STRING_CAP_D = 2132018175;

	/*String E id.*/
	public static int STRING_CAP_E = 2132018176;

	/*String F id.*/
	public static int STRING_CAP_F = 2132018177;

	/*String G id.*/
	public static int STRING_CAP_G = 2132018178;

	/*String H id.*/
	public static int STRING_CAP_H = 2132018179;

	/*String I id.*/
	public static int STRING_CAP_I = 2132018180;

	/*String J id.*/
	public static int STRING_CAP_J = 2132018182;

	/*String K id.*/
	public static int STRING_CAP_K = 2132018183;

	/*String L id.*/
	public static int STRING_CAP_L = 2132018184;

	/*String M id.*/
	public static int STRING_CAP_M = 2132018191;

	/*String N id.*/
	public static int STRING_CAP_N = 2132018195;

	/*String O id.*/
	public static int STRING_CAP_O = 2132018196;

	/*String P id.*/
	public static int STRING_CAP_P = 2132018197;

	/*String Q id.*/
	public static int STRING_CAP_Q = 2132018198;

	/*String R id.*/
	public static int STRING_CAP_R = 2132018199;

	/*String S id.*/
	public static int STRING_CAP_S = 2132018200;

	/*String T id.*/
	public static int STRING_CAP_T = 2132018201;

	/*String U id.*/
	public static int STRING_CAP_U = 2132018202;

	/*String V id.*/
	public static int STRING_CAP_V = 2132018222;

	/*String W id.*/
	public static int STRING_CAP_W = 2132018315;

}
