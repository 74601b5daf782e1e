/*
 * Keeps named int values as mutable public static fields; no two share a value, and they fall into
 * two runs.
 */
package app.res;

public abstract class WidgetIds {
	/**
	 * widgetA to widgetG (2131361833 to 2131361839) continue the run that widgetLowerA starts at
	 * 2131361807, so widgetLowerZ at 2131361832 is one below widgetA.
	 */
	public static int widgetA = 2131361833;

	public static int widgetB = 2131361834;

	public static int widgetC = 2131361835;

	public static int widgetD = 2131361836;

	public static int widgetE = 2131361837;

	public static int widgetF = 2131361838;

	public static int widgetG = 2131361839;

	/**
	 * widgetH to widgetS start a second run at 2131362676 that steps by one, except for a skip
	 * between widgetP (2131362684) and widgetQ (2131362686).
	 */
	public static int widgetH = 2131362676;

	public static int widgetI = 2131362677;

	public static int widgetJ = 2131362678;

	public static int widgetK = 2131362679;

	public static int widgetL = 2131362680;

	public static int widgetM = 2131362681;

	public static int widgetN = 2131362682;

	public static int widgetO = 2131362683;

	public static int widgetP = 2131362684;

	public static int widgetQ = 2131362686;

	public static int widgetR = 2131362687;

	public static int widgetS = 2131362688;

	/**
	 * The lower-case fields are declared last but hold the lowest values, in letter order with no
	 * gaps.
	 */
	public static int widgetLowerA = 2131361807;

	public static int widgetLowerB = 2131361808;

	public static int widgetLowerC = 2131361809;

	public static int widgetLowerD = 2131361810;

	public static int widgetLowerE = 2131361811;

	public static int widgetLowerF = 2131361812;

	public static int widgetLowerG = 2131361813;

	public static int widgetLowerH = 2131361814;

	public static int widgetLowerI = 2131361815;

	public static int widgetLowerJ = 2131361816;

	public static int widgetLowerK = 2131361817;

	public static int widgetLowerL = 2131361818;

	public static int widgetLowerM = 2131361819;

	public static int widgetLowerN = 2131361820;

	public static int widgetLowerO = 2131361821;

	public static int widgetLowerP = 2131361822;

	public static int widgetLowerQ = 2131361823;

	public static int widgetLowerR = 2131361824;

	public static int widgetLowerS = 2131361825;

	public static int widgetLowerT = 2131361826;

	public static int widgetLowerU = 2131361827;

	public static int widgetLowerV = 2131361828;

	public static int widgetLowerW = 2131361829;

	public static int widgetLowerX = 2131361830;

	public static int widgetLowerY = 2131361831;

	public static int widgetLowerZ = 2131361832;
}
