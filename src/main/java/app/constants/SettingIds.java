/*
 * Holds two groups of named ints in public static, non-final fields of an abstract class, read
 * through the class name and not inlined at compile time. SETTING_A to SETTING_H run without gaps
 * from 2013790208 to 2013790215, and the other ten names run without gaps from 2131824640 to
 * 2131824649.
 */
package app.constants;

public abstract class SettingIds {

    public static int SETTING_A = 2013790208;
    public static int SETTING_B = 2013790209;
    public static int SETTING_C = 2013790210;
    public static int SETTING_D = 2013790211;
    public static int SETTING_E = 2013790212;
    public static int SETTING_F = 2013790213;
    public static int SETTING_G = 2013790214;
    public static int SETTING_H = 2013790215;

    public static int badgeCount = 2131824640;
    public static int negativePointsLimit = 2131824641;
    public static int points = 2131824642;
    public static int pointsAmount = 2131824643;
    public static int pointsCount = 2131824644;
    public static int pointsLabel = 2131824645;
    public static int pointsSuffix = 2131824646;
    public static int pointsUnit = 2131824647;
    public static int positivePointsLimit = 2131824648;
    public static int subtractDetail = 2131824649;
}
