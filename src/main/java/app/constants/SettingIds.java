package app.constants;

/**
 * Setting ids numbered consecutively, eight values from SETTING_A through SETTING_H.
 */
public abstract class SettingIds {

    public static int SETTING_A = 2013790208;
    public static int SETTING_B = 2013790209;
    public static int SETTING_C = 2013790210;
    public static int SETTING_D = 2013790211;
    public static int SETTING_E = 2013790212;
    public static int SETTING_F = 2013790213;
    public static int SETTING_G = 2013790214;
    public static int SETTING_H = 2013790215;

}
