/*
 * Groups thirteen public static int identifiers: seven lettered ones, resA to resG, and six named
 * ones. None is final, so each can be reassigned at runtime and none counts as a compile-time
 * constant.
 */
package app.navigation4;

public abstract class PluralIds {
    public static int resA = 2132082702;
    public static int resB = 2132082703;
    public static int resC = 2132082704;

    public static int resD = 2132083173;
    public static int resE = 2132083175;
    public static int resF = 2132083406;
    public static int resG = 2132083407;

    public static int baseTheme = 2132086784;
    public static int detailsTheme = 2132086785;
    public static int documentTheme = 2132086786;
    public static int homeTheme = 2132086787;
    public static int screenTheme = 2132086788;
    public static int tutorialSteps = 2132086789;
}
