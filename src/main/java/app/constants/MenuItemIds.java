package app.constants;

/**
 * Menu item ids in one numeric block; values rise with each name but skip some numbers, so they
 * cannot be derived from a base plus an index.
 */
public abstract class MenuItemIds {

    public static int MENU_ITEM_LOWER_A = 2013462531;
    public static int MENU_ITEM_LOWER_B = 2013462532;
    public static int MENU_ITEM_LOWER_C = 2013462533;
    public static int MENU_ITEM_LOWER_D = 2013462534;
    public static int MENU_ITEM_LOWER_E = 2013462535;
    public static int MENU_ITEM_LOWER_F = 2013462536;
    public static int MENU_ITEM_LOWER_G = 2013462537;
    public static int MENU_ITEM_LOWER_H = 2013462538;
    public static int MENU_ITEM_LOWER_I = 2013462539;
    public static int MENU_ITEM_LOWER_J = 2013462540;
    public static int MENU_ITEM_LOWER_K = 2013462541;
    public static int MENU_ITEM_LOWER_L = 2013462542;
    public static int MENU_ITEM_LOWER_M = 2013462543;
    public static int MENU_ITEM_LOWER_N = 2013462544;
    public static int MENU_ITEM_LOWER_O = 2013462546;
    public static int MENU_ITEM_LOWER_P = 2013462547;
    public static int MENU_ITEM_LOWER_Q = 2013462548;
    public static int MENU_ITEM_LOWER_R = 2013462549;
    public static int MENU_ITEM_LOWER_S = 2013462552;
    public static int MENU_ITEM_LOWER_T = 2013462554;
    public static int MENU_ITEM_LOWER_U = 2013462555;
    public static int MENU_ITEM_LOWER_V = 2013462556;
    public static int MENU_ITEM_LOWER_W = 2013462559;
    public static int MENU_ITEM_LOWER_X = 2013462560;
    public static int MENU_ITEM_LOWER_Y = 2013462562;
    public static int MENU_ITEM_LOWER_Z = 2013462564;

    /**
     * The upper-case names continue the same block after the lower-case ones, so every id in this
     * class stays unique.
     */
    public static int MENU_ITEM_A = 2013462565;
    public static int MENU_ITEM_B = 2013462566;
    public static int MENU_ITEM_C = 2013462568;
    public static int MENU_ITEM_D = 2013462569;
    public static int MENU_ITEM_E = 2013462570;
    public static int MENU_ITEM_F = 2013462571;
    public static int MENU_ITEM_G = 2013462574;
    public static int MENU_ITEM_H = 2013462575;
    public static int MENU_ITEM_I = 2013462577;
    public static int MENU_ITEM_J = 2013462578;
    public static int MENU_ITEM_K = 2013462579;
    public static int MENU_ITEM_L = 2013462580;

}
