/*
 * Holds named int values as public static fields of an abstract class; none is final, so any code
 * may reassign one and readers see the latest value.
 */
package app.ids2;

public abstract class ColorIds {

	public static int colorA = 2097545216;

	public static int colorB = 2097545218;

	public static int colorC = 2097545219;

	public static int colorD = 2097545220;

	public static int colorE = 2097545221;

	public static int colorF = 2097545222;

	public static int colorG = 2097545223;

	public static int colorH = 2097545224;

	public static int colorI = 2097545225;

	public static int colorJ = 2097545226;
    /**
     * termsLayout and registrationFormLayout sit among the color fields but hold values from
     * another range, 2131565696 and 2131565697.
     */
    public static int termsLayout = 2131565696;
    public static int registrationFormLayout = 2131565697;

	public static int colorK = 2097545227;

	public static int colorL = 2097545228;

	public static int colorM = 2097545229;

	public static int colorN = 2097545230;

    public static int searchResultsLayout = 2131562522;
    public static int authSelectLayout = 2131562523;
    public static int userClarificationLayout = 2131562524;
    public static int inviteCodeLayout = 2131562605;
    public static int n = 2131562525;
    public static int signInLayout = 2131562526;
}
