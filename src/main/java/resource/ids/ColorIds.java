/*
 * Int resource ids, held as public static fields in two groups: the numbered colorId fields, and
 * the separately named icon, title, features and price ids.
 */
package resource.ids;

/**
 * Идентификаторы ресурсов
 */
public abstract class ColorIds {

    /**
     * These fields are not final, so they are not compile-time constants. Switch cases cannot use
     * them, and any code can reassign them. The values also skip, for example from colorId1 to
     * colorId2, so always reference the field rather than deriving an id from a neighbour.
     */
    public static int colorId1 = 1912864769;
    public static int colorId2 = 1912864772;
    public static int colorId3 = 1912864773;
    public static int colorId4 = 1912864776;
    public static int colorId5 = 1912864777;
    public static int colorId6 = 1912864778;
    public static int colorId7 = 1912864780;
    public static int colorId8 = 1912864781;
    public static int colorId9 = 1912864782;
    public static int colorId10 = 1912864785;
    public static int colorId11 = 1912864787;
    public static int colorId12 = 1912864789;
    public static int colorId13 = 1912864790;
    public static int colorId14 = 1912864791;
    public static int colorId15 = 1912864792;
    public static int colorId16 = 1912864794;
    public static int colorId17 = 1912864795;
    public static int colorId18 = 1912864796;
    public static int colorId19 = 1912864797;
    public static int colorId20 = 1912864798;
    public static int colorId21 = 1912864799;
    public static int colorId22 = 1912864800;

    /**
     * A separate group of ids, kept apart from the numbered colorId run and referenced by name.
     */
    public static int icon = 2131366023;
    public static int title = 2131366127;
    public static int features = 2131366453;
    public static int price = 2131366454;
}
